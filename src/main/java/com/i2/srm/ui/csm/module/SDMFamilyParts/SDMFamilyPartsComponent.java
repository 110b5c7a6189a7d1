/*
 * Plugs a part-family component into the Excalibur framework. It creates no model, builds its
 * config data once and reuses it, returns a new event handler on each call, and wraps the given
 * model in an XML data source. invoke hands the request to the superclass only when
 * eventTargetedForThisComponent accepts it. With no invoked component named, that check accepts
 * when STATE is absent or "1". Otherwise it accepts when this component's name is one of the names
 * in the target string split on ':', '|' or ','.
 */
package com.i2.srm.ui.csm.module.SDMFamilyParts;

import com.i2.explore.xdapi.XDConnection;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.ui.excalibur.DefaultExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.StringTokenizer;

public class SDMFamilyPartsComponent extends DefaultExcaliburComponent 
{
	/**
	 * The constructor for this class.
	 */
    public SDMFamilyPartsComponent()
	{
	    
	}

	
    /**
     * Returns null, so the model passed to getXMLDataSource comes from elsewhere; a null model
     * passes the cast there unchanged.
     */
    public ExcaliburComponentModel createModel(XDConnection conn, String componentName, String scopingString) throws ExcaliburException 
	{
		return null;
	}

    public ExcaliburConfigData getConfigDataSource() 
	{
        // The config object is stored in the inherited _configData field, so later calls return
        // the same instance.
        if (_configData == null) 
		    _configData = new ExcaliburConfigData(this);

        return _configData;
    }

    public ExcaliburEventHandler getEventHandler() 
	{
	    return new SDMFamilyPartsEventHandler(this);
	}

    public ExcaliburXMLData getXMLDataSource(XMLData xml, ExcaliburConfigData config, ExcaliburComponentModel model, String scopingString, PageRequest req) throws ExcaliburException 
	{
        try 
		{
            // A model that is not an SDMFamilyPartsModel raises ClassCastException here, which is
            // rethrown as ExcaliburException.
            return new SDMFamilyPartsXMLData(req, (SDMFamilyPartsModel)model, this);
        } 
		catch (Exception e) 
		{
			throw new ExcaliburException(e);
        }
	}

	public void invoke(PageRequest req)                   
			throws ExcaliburException 
	{
		// Requests aimed at other components skip super.invoke entirely, so no event handling runs
		// for them.
		if (eventTargetedForThisComponent(req))
		{
			if(DiscoveryConstants.DEBUG)
				CommonFunc.debug("Inside SDMFamilyPartsComponent.invoke");

			System.out.println("\n\n ********** Inside SDMFamilyPartsComponent.invoke, this component is INVOKED...");
			super.invoke(req);
		}
		else
			System.out.println("\n\n ********** Inside SDMFamilyPartsComponent.invoke, this component is NOT INVOKED");
	}

	public boolean eventTargetedForThisComponent(PageRequest req)
    {
        String targetComponent = getInvokedComponent(req);

        // With no explicit target, STATE decides: absent or "1" accepts, while "2" rejects.
        if(targetComponent == null)
        {
            String nextState = req.getParameter("STATE");
            if(nextState == null || nextState.equals("1"))
                return true;
            else
                return false;
        }

        String currentComponent = getComponentName();
        // For example, target "a:b|c" with component name "b" gives the tokens a, b and c, and it
        // matches on the second. Matching is exact and case-sensitive.
        StringTokenizer st = new StringTokenizer(targetComponent, ":|,");

        if(Output.Debug)
        {
            Output.write("Target Components =>  " + targetComponent, 1);
            Output.write("Current Component =>  " + currentComponent, 1);
        }

        while(st.hasMoreTokens())
        {
            if(st.nextToken().equals(currentComponent))
            {
                if(Output.Debug)
                    Output.write("Current Target Component =>  " + currentComponent +
                                        " , Event needs to be handled", 1);
                return true;
            }
        }

        // Also reached when the target string holds only delimiters and so yields no tokens.
        return false;
    }
}
