/*
 * A thin adapter that hands the PLM document links model, its component and the request to the
 * generic results renderer.
 */
package com.i2.srm.ui.csm.module.binaryAttachments;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ResultsXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * Renders the PLM document links through ResultsXMLData.
 */
public class SDMBinaryAttachXMLData extends ResultsXMLData {

	public SDMBinaryAttachXMLData(PageRequest request, SDMBinaryAttachModel model, SDMBinaryAttachComponent comp, XMLData data, String cId)
			throws XDException {
		// The arguments are reordered here: the XML data, model and state id cId come first, and
		// the request comes last.
		super(data, model, cId, comp, request);
	}
}
