package com.i2.srm.ui.csm.module.itemdetails.SDMSpecifications;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDItem;
import com.i2.ui.excalibur.ExcaliburComponentModel;

/**
 * The specification row of the header item (null when the item has none) and the path of its
 * spec class, as labels joined by "->".
 */
public class SDMSpecificationsModel extends ExcaliburComponentModel {

	private XDItem _specItem;
	private String _category;

	public SDMSpecificationsModel(XDConnection conn, String pageName, XDItem specItem, String categoryPath) {
		super(conn, null, pageName);
		_specItem = specItem;
		_category = categoryPath;
	}

	public XDItem getSpecXDItem() {
		return _specItem;
	}

	public String getCategory() {
		return _category;
	}
}
