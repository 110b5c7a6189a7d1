package com.i2.srm.ui.csm.module.itemdetails.SDMCheckPrices;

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

/**
 * To get the check price component data 
 */

public class CheckPricesComponent extends DefaultExcaliburComponent
{

   
    /**
     * To create the model of the component
     * @param pageConn is the XD connection object.
     * @param pageId is the page id
     * @param componentId is the component id
     * @return ExcaliburComponentModel not implemented
     * @exception ExcaliburException eXcalibur Exception.
     */
    public ExcaliburComponentModel createModel(XDConnection pageConn, java.lang.String pageId, java.lang.String componentId) throws com.i2.ui.excalibur.ExcaliburException{return null;}; 
    // return null because we don't create the model here, we let the event handler create it.
    
    /**
     * To get the ExcaliburConfigData source
     * @return ExcaliburConfigData object
     */
    public ExcaliburConfigData getConfigDataSource()
    {
        // Created lazily on first use and then reused for the life of this component instance.
        if (_configData == null)
        {
            _configData = new ExcaliburConfigData(this);
        }
        return _configData;
    }
    
    /**
     * To get the event handler
     * @return ExcaliburEventHandler object
     */
    public ExcaliburEventHandler getEventHandler()
    {
        // Each call builds a fresh handler, so state does not live on the handler. Models are kept
        // through ExcaliburUtil instead.
        return new CheckPricesEventHandler(this);
    }
    /**
     * To get excalibur xml data
     * @param xmlData is XMLData object
     * @param configData is ExcaliburConfigData
     * @param model is model
     * @param xmlRootTag is String xml root tag
     * @param pageRequest is page request
     * @exception ExcaliburException eXcalibur Exception.
     * @return ExcaliburXMLData
     */
    public ExcaliburXMLData getXMLDataSource(com.i2.webdriver.rwadmin.pages.XMLData xmlData, com.i2.ui.excalibur.ExcaliburConfigData configData,
                                             com.i2.ui.excalibur.ExcaliburComponentModel model, java.lang.String xmlRootTag,
                                             com.i2.webdriver.rwadmin.pages.PageRequest pageRequest) throws com.i2.ui.excalibur.ExcaliburException
    {
        try
        {
            // The model must be a CheckPricesModel. A cast failure, or any error from the XML
            // data constructor, is rethrown as ExcaliburException.
            return new CheckPricesXMLData(pageRequest,
                    (com.i2.srm.ui.csm.module.itemdetails.SDMCheckPrices.CheckPricesModel) model, this);
        }
        catch (Exception e)
        {
            throw new ExcaliburException(e);
        }
    }
    
    /**
     * To invoke the page
     * @param pageRequest is the page request object
     * @exception ExcaliburException eXcalibur Exception.
     */
   public void invoke(PageRequest pageRequest) throws com.i2.ui.excalibur.ExcaliburException
    {
		if(DiscoveryConstants.DEBUG)
		{
			CommonFunc.debug("Inside ItemdetailsComponent.invoke");
		}
        // Event dispatch and model handling are left to the base component.
        super.invoke(pageRequest);
    }
   
}
