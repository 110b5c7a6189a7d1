/*
 * Renders an SDMFamilyPartsUtilModel's query results as XML by handing the request, model, state
 * id and component to ResultsXMLData, whose toXML writes all of the output.
 */
package com.i2.srm.ui.csm.module.SDMFamilyParts;

import com.i2.ui.excalibur.ResultsXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class SDMFamilyPartsUtilXMLData extends ResultsXMLData {

    public SDMFamilyPartsUtilXMLData(PageRequest pageRequest, SDMFamilyPartsUtilModel model,
            SDMFamilyPartsUtilComponent _handler, XMLData xmlData, String curStateId) throws Exception {
        super(xmlData, model, curStateId, _handler, pageRequest);
    }

    public void toXML(XMLData xmlData) throws Exception {
        super.toXML(xmlData);
    }
}
