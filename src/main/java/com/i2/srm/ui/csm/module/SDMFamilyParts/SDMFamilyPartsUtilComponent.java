package com.i2.srm.ui.csm.module.SDMFamilyParts;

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

/**
 * The <code> SDMFamilyPartsUtilComponent </code> class is the main class of the Component.
 * This is the initial entry point.
 * This class is responsible to get its associated ExcaliburConfigData, SDMFamilyPartsUtilEventHandler and SDMFamilyPartsUtilXMLData.
 *
 */


public class SDMFamilyPartsUtilComponent extends ResultsComponent
{
    
    /**
     *      No model is created by this component.
     */
    public ExcaliburComponentModel createModel(XDConnection conn, String componentName, String containingPage) throws ExcaliburException {
      // Returns no model, so getXMLDataSource gets whatever model the framework supplies, which
      // may be null.
      return null;
     }

	/**
	 * SDMFamilyPartsUtil's public no-argument constructor.
	 */
    public SDMFamilyPartsUtilComponent()
	 {
	    
	  }


	/**
	 * This method is used to get the reference of ExcaliburConfigData
	 * @return <code> ExcaliburConfigData </code>
	 *
	 */ 
    public ExcaliburConfigData getConfigDataSource() {
        // Created on first request and cached for the life of this component.
        if (_configData == null) {
            _configData = new ExcaliburConfigData(this);
        }

        return _configData;

    }

	/**
	 * This method is used to get the reference of SDMFamilyPartsUtilEventHandler
	 * @return <code> ExcaliburEventHandler</code>
	 *
	 */
    public ExcaliburEventHandler getEventHandler() {
	    // A new event handler is made on each call.
	    return new SDMFamilyPartsUtilEventHandler(this);
	  }

	/**
	 * This method is used to get the reference of SDMFamilyPartsUtilXMLData
	 * @param xml the xml to insert the data into
	 * @param config the config data
	 * @param model the <code>ExcaliburComponentModel</code>
	 * @param name the scoping name
	 * @param req the <code>PageRequest</code>
	 * @return <code>ExcaliburXMLData</code> 
	 *
	 */
    public ExcaliburXMLData getXMLDataSource(XMLData xml, ExcaliburConfigData config, ExcaliburComponentModel model, String name, PageRequest req) throws ExcaliburException {
        try {
            // The model must be a SDMFamilyPartsUtilModel or null. Any failure, including a wrong
            // model type, is rethrown wrapped in an ExcaliburException.
            return new SDMFamilyPartsUtilXMLData(req, (SDMFamilyPartsUtilModel)model, this, xml, name);
        } catch (Exception e) {
			throw new ExcaliburException(e);
        }
	  }

	/**
	 * Invokes this component when the event is targeted at it.
	 *
	 * @param req the request of type <code>PageRequest</code> - A wrapper around the original request and response.
	 * @exception ExcaliburException - when errors occur in the execution of this method.
	 */


	public void invoke(PageRequest req)                   
			throws ExcaliburException 
	{
		// When the request targets other components, this one does no work at all.
		if (eventTargetedForThisComponent(req))
		{
			if(DiscoveryConstants.DEBUG)
				CommonFunc.debug("Inside SDMFamilyPartsUtilComponent.invoke");
			System.out.println("\n\n ********** Inside SDMFamilyPartsUtilComponent.invoke, this component is INVOKED...");
			super.invoke(req);
		}
		else
		{
			if(Output.Debug) Output.write("Event Not targeted for SDMFamilyPartsUtilComponent!!!! Returning without invoke...");	
			System.out.println("\n\n ********** Inside SDMFamilyPartsUtilComponent.invoke, this component is NOT INVOKED...");
		}
	}

	/**
	 * Decides whether this component should handle the request.
	 */
	public boolean eventTargetedForThisComponent(PageRequest req)
    {
        String targetComponent = getInvokedComponent(req);

        // No invoked component means a default request. It is handled only on the first state:
        // STATE missing or exactly "1". Any other STATE, such as "2", is declined.
        if(targetComponent == null)
        {
            String nextState = req.getParameter("STATE");
            if(nextState == null || nextState.equals("1"))
                return true;
            else
                return false;
        }

        String currentComponent = getComponentName();
        // The target may list several components separated by ':', '|' or ','. For example,
        // "x,y:z" yields x, y and z. Consecutive separators give no empty names.
        StringTokenizer st = new StringTokenizer(targetComponent, ":|,");

        if(Output.Debug)
        {
            Output.write("Target Components =>  " + targetComponent, 1);
            Output.write("Current Component =>  " + currentComponent, 1);
        }

        while(st.hasMoreTokens())
        {
            // The comparison is exact and case-sensitive, and the first match ends the search.
            if(st.nextToken().equals(currentComponent))
            {
                if(Output.Debug)
                    Output.write("Current Target Component =>  " + currentComponent +
                                        " , Event needs to be handled", 1);
                return true;
            }
        }

        return false;
    }
}
