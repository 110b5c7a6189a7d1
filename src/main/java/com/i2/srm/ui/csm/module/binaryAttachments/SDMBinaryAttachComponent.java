/*
 * Runs the inherited results handling only when the request targets this component by name or
 * targets no component, and otherwise returns without doing anything. It supplies no model, a
 * fresh event handler on each call, and an XML data source built from the model cast to
 * SDMBinaryAttachModel.
 */
package com.i2.srm.ui.csm.module.binaryAttachments;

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

public class SDMBinaryAttachComponent extends ResultsComponent{
 
    
    public void invoke( PageRequest req ) throws ExcaliburException {
		System.out.println( "************************ in SDMBinaryAttachComponent ********************" );
		if (eventTargetedForThisComponent(req))
		{
			if ( DiscoveryConstants.DEBUG ) {
				CommonFunc.debug("Inside SDMBinaryAttachComponent.invoke");
			}
			super.invoke(req);
        }
		else
		{
			if ( Output.Debug ) Output.write( "Event Not targeted for SDMBinaryAttachComponent!!!! Returning without invoke..." );
			    return;
		}
    }

	/**
	 * Returns true when the invoked-component list is null or one of its tokens equals this
	 * component's name exactly, with case mattering; for example "list:attach,edit" matches a
	 * component named "attach" but not "Attach".
	 */
	public boolean eventTargetedForThisComponent(PageRequest req )
	{
		String strTargetComponents = getInvokedComponent(req);
		String strCurrentComponentName = getComponentName();
		//If no component is mentioned, then the event is for all the components
		if (strTargetComponents == null)
		return true;

		// Each of the three characters is its own delimiter and empty tokens are skipped, so
		// "a,,b" yields only a and b.
		StringTokenizer tokenizer = new StringTokenizer(strTargetComponents,":|,");
		if ( Output.Debug ) {
			Output.write( "Target Components =>  " + strTargetComponents,1 );
			Output.write( "Current Component =>  " + strCurrentComponentName,1 );
		}
		while ( tokenizer.hasMoreTokens() )
		{
			String temp = tokenizer.nextToken();
			if ( temp.equals( strCurrentComponentName ) )
			{
				if ( Output.Debug ) Output.write("Current Target Component =>  " + strCurrentComponentName +" , Event needs to be handled",1);
				return true;
			}
		}
		return false;
	}
	public ExcaliburComponentModel createModel( XDConnection conn, String name, String szExternalID ) throws ExcaliburException {
		// This component uses no model
		return null;
	}

	/**
	 * A new handler bound to this component is created on every call, so handlers keep no state
	 * between calls.
	 */
	public ExcaliburEventHandler getEventHandler() {
	//Create an Instance of the Event handler and return the instance
		return new SDMBinaryAttachEventHandler( this );
    }

	public ExcaliburXMLData getXMLDataSource( com.i2.webdriver.rwadmin.pages.XMLData xmlData, ExcaliburConfigData configData,
										  ExcaliburComponentModel model, String name, PageRequest req )
												throws com.i2.ui.excalibur.ExcaliburException {
		
		// Any exception while building the XML data, including a failed cast of the model, is
		// wrapped so callers see only ExcaliburException.
		try {
			return new SDMBinaryAttachXMLData( req, (SDMBinaryAttachModel)model, this,
																	  xmlData, name );
		} catch ( Exception e ) {
			// Catch the exceptions and rethrow back to the caller.
			throw new ExcaliburException( e );
		}
	}
	
	

}
