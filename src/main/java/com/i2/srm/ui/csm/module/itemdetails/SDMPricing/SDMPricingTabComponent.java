/*
 * Pricing tab component that supplies its own XML data source and event handler to the shared
 * pricing tab base class, and runs the base invoke only for requests aimed at it. Targeting is
 * decided from the request's invoked-component list, or from the presence of a STATE parameter
 * when no component was invoked.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMPricing;

import com.i2.srm.ui.csm.module.pricing.CSMPricingTabComponent;
import com.i2.srm.ui.csm.module.pricing.CSMPricingTabEventHandler;
import com.i2.srm.ui.csm.module.pricing.CSMPricingTabXMLData;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.StringTokenizer;

public class SDMPricingTabComponent extends CSMPricingTabComponent {

	/**
	 * The returned data object builds this tab's XML, including the price table and per-row
	 * organization attributes.
	 */
	public CSMPricingTabXMLData getXMLDataSource(PageRequest request) throws Exception {
		return new SDMPricingTabXMLData(request, this);
	}
    protected CSMPricingTabEventHandler getEventHandler() {
		return new SDMPricingTabEventHandler(this);
	}
	public void invoke(PageRequest request) throws ExcaliburException {
		// A request not targeted here does nothing beyond the console message, so no event
		// handling or rendering runs in the base class.
		if (eventTargetedForThisComponent(request) == true) {
			super.invoke(request);
		} else {
			System.out.println("++++++++++++++++++Event Not targeted for SDMSpecificationsComponent!!!! Returning without invoke...");
		}
	}

	/**
	 *
	 *  An event is targeted for this component ONLY IF this component is referenced
	 *  by the component that invoked the event!
	 *  Without any invoked component, the event is handled only when a STATE is present.
	 *
	 */
	public boolean eventTargetedForThisComponent(PageRequest request) {
		boolean retval = false;
		String targets = getInvokedComponent(request);
		if (targets == null){
			// With no invoked component, any non-null STATE value, even an empty one, makes the
			// event count as targeted.
			String state_id = request.getParameter("STATE");
			System.out.println("STATE ID : " +state_id);
			if (state_id == null){
				System.out.println("returning false");
				return false;

			}
			return true;
		} else {

			String currentHandler = this.getComponentName();
			System.out.println("+++++++++++++++++++++++++++++++++currentHandler : "+currentHandler);
			// Targets may be separated by ':', '|' or ','; for example "A|B,C" with this component
			// named "B" yields the tokens A, B and C, and B matches.
			StringTokenizer st = new StringTokenizer(targets, ":|,");
			if (Output.Debug){
				Output.write("Target Components =>  " + targets, 1 );
				Output.write("Current Component =>  " + currentHandler, 1 );
			}

			while (st.hasMoreTokens()) {
				String target = st.nextToken();
				// The match is exact and case-sensitive, and the first match ends the scan.
				if (target.equals(currentHandler)) {
					System.out.println("Current Handler insite if : "+currentHandler+"+++++++++++returning true");
					retval = true;
					if (Output.Debug){
						Output.write("Current Target Component =>  " + currentHandler + " , Event needs to be handled", 1 );
					}
					break;
				}
			}
		}
		if (!retval){
			System.out.println("returning false");
		}
		return retval;

	}
}
