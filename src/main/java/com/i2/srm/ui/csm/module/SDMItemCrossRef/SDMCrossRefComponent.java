/*
 * Plugs the item cross-reference screen into the Excalibur component framework. It supplies config
 * data created once and cached, a new SDMCrossRefEventHandler to build the model, and an
 * SDMCrossRefXMLData to render that model. Any failure while creating the XML data source is
 * wrapped in an ExcaliburException.
 */
package com.i2.srm.ui.csm.module.SDMItemCrossRef;

import com.i2.explore.xdapi.XDConnection;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.ui.excalibur.DefaultExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class SDMCrossRefComponent extends DefaultExcaliburComponent
{
	
    public ExcaliburComponentModel createModel(XDConnection connection, String moduleArea, String moduleName)
            throws ExcaliburException
    {
        return null;
    }

    public ExcaliburConfigData getConfigDataSource()
    {
        // Creates the config data on the first call and keeps it in the inherited field, so later
        // calls return the same instance.
        if(super._configData == null )
        {
            super._configData = new ExcaliburConfigData(this);
        }
        return super._configData;
    }

    public ExcaliburEventHandler getEventHandler()
    {
        // A new handler is returned on every call, so handler fields such as conn and refModel are
        // not carried from one call of this method to the next.
        return new SDMCrossRefEventHandler(this);
    }

    public ExcaliburXMLData getXMLDataSource(XMLData xmldata, ExcaliburConfigData configData, ExcaliburComponentModel componentModel, String stateId,
            PageRequest pagerequest)
        throws ExcaliburException
    {
        try
            {
                // The model must be the SDMCrossRefModel built by the event handler; a failed cast
                // or a constructor error is caught below and wrapped.
                return new SDMCrossRefXMLData(pagerequest, (SDMCrossRefModel)componentModel, this);
            }
        catch (Exception exception)
            {
                throw new ExcaliburException(exception);    
            }
    }
    
    public void invoke( PageRequest request ) throws ExcaliburException
    {
        CommonFunc.debug( "Inside invoke SDM Cross ref Component" );
        super.invoke( request );

    }

}
