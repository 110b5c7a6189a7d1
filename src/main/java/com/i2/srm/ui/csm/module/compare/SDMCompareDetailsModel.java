package com.i2.srm.ui.csm.module.compare;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.CompareDetailsModel;

import java.util.Vector;

/**
 * The items ticked on a results page, side by side: each one read again from the catalog through the
 * form of the results it was ticked in. No items (none handed on) gives an empty compare.
 */
public class SDMCompareDetailsModel extends CompareDetailsModel {

	public SDMCompareDetailsModel(XDConnection con, String stateId, String page, Vector itemsToCompare) throws XDException {
		super(con, stateId, page);
		for (int i = 0; itemsToCompare != null && i < itemsToCompare.size(); i++) {
			XDItem item = (XDItem) itemsToCompare.elementAt(i);
			XDForm details = con.getXDClassByDBName(item.getXDForm().getOwningXDClass().getDBName())
					.getXDFormByName(item.getXDForm().getName());
			details.setObjectIDProperty(item.getObjectID());
			XDItemSet set = details.getXDItemSet();
			set.executeQuery();
			if (set.getNumberOfRows() > 0)
				getCompareItems().addElement(set.getXDItem(0));
		}
	}
}
