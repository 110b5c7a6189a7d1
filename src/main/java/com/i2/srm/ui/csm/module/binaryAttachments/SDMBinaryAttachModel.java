package com.i2.srm.ui.csm.module.binaryAttachments;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ResultsModel;

/**
 * A results model of the PLM document links (CES_OBJECT_TO_PLM_DOC_LINK) of an item or company.
 */
public class SDMBinaryAttachModel extends ResultsModel {

	public SDMBinaryAttachModel(XDConnection xdconnection, XDItemSet xditemset, String stateId, String page, String invokerPage) throws XDException {
		super(xdconnection, xditemset, stateId, page, invokerPage, null, false);
	}
}
