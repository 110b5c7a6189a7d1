/*
 * Supplies the framework with the pieces for the organization details view: an
 * SDMCompanyDetailsEventHandler for events, a lazily built config object, and an
 * SDMCompanyDetailsXMLData that renders the current model. invoke logs and then hands the page
 * request to the ResultsComponent processing.
 */
package com.i2.srm.ui.csm.module.companyDetails;

import com.i2.explore.xdapi.XDConnection;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class SDMCompanyDetailsComponent extends ResultsComponent {
    
    public SDMCompanyDetailsComponent() 
    {
        super();
    }

     public ExcaliburEventHandler getEventHandler() {
        // Each call builds a new handler bound to this component, so any state a handler keeps in
        // its fields belongs to that handler instance only.
        return new SDMCompanyDetailsEventHandler(this);
    }

     public ExcaliburComponentModel createModel(XDConnection conn, String name, String pageName) throws ExcaliburException {
        return null;
    }
    public ExcaliburConfigData getConfigDataSource() {
        // Built on the first call and reused afterwards, so every later call returns the same
        // config object.
        if (_configData == null) {
            _configData = new ExcaliburConfigData(this);
        }
        return _configData;
    }
    public ExcaliburXMLData getXMLDataSource(XMLData xmlData, ExcaliburConfigData configData, ExcaliburComponentModel currentModel, String pageName, PageRequest pReq) throws ExcaliburException {
        try {
            // The cast requires the current model to be an SDMCompanyDetailsModel; a wrong type
            // throws ClassCastException, which the catch below wraps in ExcaliburException like
            // any other constructor failure.
            return new SDMCompanyDetailsXMLData(pReq, (SDMCompanyDetailsModel)currentModel, this, xmlData, pageName );
        } catch( Exception e ) {
            throw new ExcaliburException ( e );
        }
    }

public void invoke(PageRequest pageRequest) throws ExcaliburException {
   CommonFunc.debug("Inside invoke SDM Company details Component");
    super.invoke(pageRequest);
}
}
