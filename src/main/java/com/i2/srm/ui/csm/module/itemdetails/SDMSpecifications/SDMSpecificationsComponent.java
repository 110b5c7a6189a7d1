/*
 * Connects the item-details specifications page to the Excalibur framework. The config data is
 * created once and then reused, while a new event handler is built on each request. The
 * component's model is wrapped in an XML data source for rendering. The framework's invoke only
 * runs when the request targets this component, and a request that names no target counts as
 * targeted only in its initial state.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMSpecifications;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.DefaultExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.StringTokenizer;

public class SDMSpecificationsComponent extends DefaultExcaliburComponent
{
	public ExcaliburComponentModel createModel(XDConnection connection, String configName, String classConfigName) throws ExcaliburException
	{
		return null;
	}

	public ExcaliburConfigData getConfigDataSource()
	{
		// Created lazily on first request and kept in the field, so later calls return the same
		// instance.
		if (this._configData == null)
			this._configData = new ExcaliburConfigData(this);

		return this._configData;
	}

	public ExcaliburEventHandler getEventHandler()
	{
		// A new handler bound to this component is created on every call; none is cached.
		return new SDMSpecificationsEventHandler(this);
	}

	public ExcaliburXMLData getXMLDataSource( XMLData root, ExcaliburConfigData config,
		ExcaliburComponentModel model, String name, PageRequest request ) throws ExcaliburException
	{
		try
		{
			return new SDMSpecificationsXMLData(request, (SDMSpecificationsModel)model, this);
        }
        catch(Exception e)
		{
			throw new ExcaliburException(e);
		}
	}

	/*
	Overridden so that the event is only processed by the super-class's invoke method
	when this component is the target of the request; otherwise nothing is invoked.
	*/
	public void invoke(PageRequest request) throws ExcaliburException
	{
		if (this.eventTargetedForThisComponent(request))
			super.invoke(request);
	}

	public boolean eventTargetedForThisComponent(PageRequest request)
	{
        String target = getInvokedComponent(request);
        // With no invoked component, the STATE parameter decides: a missing STATE or "1" counts as
        // targeted, and any other value does not.
        if(target == null)
        {
            String state = request.getParameter("STATE");
            if(state == null || state.equals("1"))
                return true;
            else
                return false;
        }

        String componentName = getComponentName();
        // The target can list several components separated by ':', '|' or ','. For example,
        // "Header|X,Other" splits into Header, X and Other, and matches only if the component name
        // is exactly "X".
        StringTokenizer st = new StringTokenizer(target, ":|,");

        if (Output.Debug)
        {
            Output.write("Target Components =>  " + target, 1);
            Output.write("Current Component =>  " + componentName, 1);
        }
        while(st.hasMoreTokens())
        {
            if(st.nextToken().equals(componentName))
            {
                if (Output.Debug)
                { Output.write("Current Target Component =>  " + componentName + " , Event needs to be handled", 1); }
			    return true;
            }
        }
		return false;
	}
}
