/*
 * Connects the item details header to the eXcalibur framework. getEventHandler supplies an
 * SDMItemDetailsHeaderEventHandler, which builds or fetches the SDMItemDetailsHeaderModel, and
 * getXMLDataSource wraps that model in an SDMItemDetailsHeaderXMLData that renders it. createModel
 * returns null; the models in this package are built by the event handler's doInitModel.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMItemDetailsHeader;

import com.i2.explore.xdapi.XDConnection;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.ui.excalibur.DefaultExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class SDMItemDetailsHeaderComponent extends DefaultExcaliburComponent {
    public ExcaliburComponentModel createModel(XDConnection xdconnection, String componentName, String initData)
            throws ExcaliburException {
        return null;
    }

    public ExcaliburConfigData getConfigDataSource() {
        // The config data is built on the first call and stored in the inherited _configData, so
        // later calls return that same instance.
        return (super._configData == null) ? (super._configData = new ExcaliburConfigData(this)) : super._configData;
    }

    public ExcaliburEventHandler getEventHandler() {
        // A new handler is created on every call, bound to this component.
        return new SDMItemDetailsHeaderEventHandler(this);
    }

    public ExcaliburXMLData getXMLDataSource(XMLData xmldata, ExcaliburConfigData excaliburconfigdata,
                                                ExcaliburComponentModel excaliburcomponentmodel, String containerId, PageRequest pagerequest)
            throws ExcaliburException {
        try {
            // The model passed in must be an SDMItemDetailsHeaderModel. A failed cast or any
            // failure in the XML data constructor is rethrown as an ExcaliburException.
            return new SDMItemDetailsHeaderXMLData(pagerequest,
                    (SDMItemDetailsHeaderModel) excaliburcomponentmodel, this);
        } catch (Exception e) {
            throw new ExcaliburException(e);
        }
    }

    public void invoke(PageRequest pagerequest) throws ExcaliburException {
        if (DiscoveryConstants.DEBUG) {
            CommonFunc.debug("Inside ItemdetailsComponent.invoke");
        }
        super.invoke(pagerequest);
    }
}
