/*
 * A thin adapter that hands the related-items model, its component and the request to the generic
 * results renderer.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMMSIInfo;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ResultsXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * Renders the related-items model through ResultsXMLData.
 */
public class SDMMSIInfoXMLData extends ResultsXMLData {

	public SDMMSIInfoXMLData(PageRequest request, SDMMSIInfoModel model, SDMMSIInfoComponent comp, XMLData data, String cId)
			throws XDException {
		// Only reorders the arguments: the XML data, model and state id cId come first, and the
		// request comes last.
		super(data, model, cId, comp, request);
	}
}
