package com.i2.srm.ui.csm.module.itemdetails.SDMMSIInfo;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ResultsModel;

/**
 * A results model of the related items (or organisations) of the header item for one tab.
 */
public class SDMMSIInfoModel extends ResultsModel {

	public SDMMSIInfoModel(XDConnection xdconnection, XDItemSet xditemset, String stateId, String page, String invokerPage) throws XDException {
		super(xdconnection, xditemset, stateId, page, invokerPage, null, false);
	}
}
