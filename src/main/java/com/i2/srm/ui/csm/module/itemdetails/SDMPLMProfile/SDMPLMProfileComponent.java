/*
 * A results component that processes a request only when the request names it as a target or names
 * no target at all. It supplies SDMPLMProfileEventHandler for events and wraps its model in
 * SDMPLMProfileXMLData for output. Targets are matched by splitting the invoked-component string
 * on ':', '|' and ','.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMPLMProfile;

import com.i2.explore.xdapi.XDConnection;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.StringTokenizer;

public class SDMPLMProfileComponent extends ResultsComponent
{

    public SDMPLMProfileComponent()
    {
    }

    public void invoke(PageRequest request)
        throws ExcaliburException
    {
    	System.out.println("************************ in SDMPLMProfileComponent ********************");
        // A request aimed at other components is skipped silently, with only a debug-mode log
        // line.
        if(eventTargetedForThisComponent(request))
        {
            if(DiscoveryConstants.DEBUG)
                CommonFunc.debug("Inside SDMPLMProfileComponent.invoke");
            super.invoke(request);
        } else
        {
            if(Output.Debug)
                Output.write("Event Not targeted for SDMePLMProfileComponent!!!! Returning without invoke...");
        }
    }
    public ExcaliburComponentModel createModel(XDConnection xdconnection, String componentName, String initData)
        throws ExcaliburException
    {

            return null;


    }
    
    public ExcaliburEventHandler getEventHandler()
    {
        return new SDMPLMProfileEventHandler(this);
    }

    public ExcaliburXMLData getXMLDataSource(XMLData doc, ExcaliburConfigData configData, ExcaliburComponentModel model, String containerId, PageRequest request)
        throws ExcaliburException
    {

        try
        {
            // The model must be an SDMPLMProfileModel; a ClassCastException or any construction
            // failure is wrapped in ExcaliburException.
            return new SDMPLMProfileXMLData(request, (SDMPLMProfileModel)model, this, doc, containerId);
        }
        catch(Exception e)
        {
            throw new ExcaliburException(e);
        }

    }

    public boolean eventTargetedForThisComponent(PageRequest request)
    {
        String targetComponents = getInvokedComponent(request);
        // With no target list, every component handles the event.
        if(targetComponents == null)
            return true;
        String componentName = getComponentName();
        // Each of ':', '|' and ',' acts as a separator and runs of separators yield no empty
        // tokens. For example, "A:SDMPLMProfile,B" gives A, SDMPLMProfile, B. An empty string
        // gives no tokens and so returns false.
        StringTokenizer strTokens = new StringTokenizer(targetComponents, ":|,");
        if(Output.Debug)
        {
            Output.write((new StringBuffer("Target Components =>  ")).append(targetComponents).toString(), 1);
            Output.write((new StringBuffer("Current Component =>  ")).append(componentName).toString(), 1);
        }
        // This loop works like a while over hasMoreTokens and returns true on the first token that
        // exactly equals the component name (case-sensitive).
        do
        {
            if(!strTokens.hasMoreTokens())
                break;
            String target = strTokens.nextToken();
            if(target.equals(componentName))
            {
                if(Output.Debug)
                    Output.write((new StringBuffer("Current Target Component =>  ")).append(componentName).append(" , Event needs to be handled").toString(), 1);
                return true;
            }
        } while(true);
        return false;
    }
}
