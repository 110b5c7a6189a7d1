// Stand-in for the page framework: a compare page component; the subclass supplies the event handler.
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public abstract class CompareComponent extends DefaultExcaliburComponent {
    public ExcaliburXMLData getXMLDataSource(XMLData xml, ExcaliburConfigData configData, ExcaliburComponentModel model,
            String stateId, PageRequest request) throws ExcaliburException {
        return new CompareXMLData(this, request, (CompareDetailsModel) model);
    }
}
