package com.i2.srm.ui.csm.module.itemdetails.SDMPricing;

import com.i2.explore.xdapi.XDConnection;
import com.i2.srm.ui.csm.module.pricing.CSMPricingTabModel;

import java.util.HashMap;

/**
 * The prices of one item on the pricing tab, kept in state as "<component>_<modelID>", with the
 * object ids of the item's links to its organisations (MI_TO_MFR_ORG, SI_TO_SUPP_ORG,
 * EI_TO_CONS_ORG) that the pricing service prices.
 */
public class SDMPricingTabModel extends CSMPricingTabModel {
	private final HashMap objIds = new HashMap();
	private int modelID;

	public SDMPricingTabModel(XDConnection con, String initPage) {
		super(con, initPage);
	}

	/** The object id of a link; null when the item has none. */
	public String getObjId(String key) {
		return (String) objIds.get(key);
	}

	public void setObjId(String key, String id) {
		objIds.put(key, id);
	}

	public int getModelID() {
		return modelID;
	}

	public void setModelID(int id) {
		modelID = id;
	}
}
