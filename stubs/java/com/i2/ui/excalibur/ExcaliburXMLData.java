// Stand-in for the page framework: writes a component's model into the page's XML document.
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class ExcaliburXMLData {
    protected ExcaliburComponent _component;
    protected PageRequest _request;

    public ExcaliburXMLData(ExcaliburComponent component, PageRequest request) {
        _component = component;
        _request = request;
    }

    public void toXML(XMLData xml) throws Exception {
    }

    /** Writes into the request's XML document. */
    public void toXML() throws Exception {
        toXML(_request.getXMLData());
    }
}
