// Stand-in for the base product's pricing tab component: the framework's event cycle, written out by
// the pricing tab's XML data.
package com.i2.srm.ui.csm.module.pricing;

import com.i2.ui.excalibur.DefaultExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public abstract class CSMPricingTabComponent extends DefaultExcaliburComponent {

    public abstract CSMPricingTabXMLData getXMLDataSource(PageRequest request) throws Exception;

    protected abstract CSMPricingTabEventHandler getEventHandler();

    public ExcaliburXMLData getXMLDataSource(XMLData xml, ExcaliburConfigData configData, ExcaliburComponentModel model,
            String stateId, PageRequest request) throws ExcaliburException {
        try {
            return getXMLDataSource(request);
        } catch (Exception e) {
            throw new ExcaliburException(e);
        }
    }
}
