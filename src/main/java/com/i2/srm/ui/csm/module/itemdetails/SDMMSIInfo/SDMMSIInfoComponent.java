/*
 * Routes page requests to a results component only when the request names it, and supplies that
 * component's configuration, event handler and XML data source. invoke checks
 * eventTargetedForThisComponent first and hands the request to the parent class only on a match.
 * getEventHandler builds a new SDMMSIInfoEventHandler on each call. getXMLDataSource wraps the
 * model, which must be an SDMMSIInfoModel, in SDMMSIInfoXMLData.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMMSIInfo;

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

public class SDMMSIInfoComponent extends ResultsComponent {

	public SDMMSIInfoComponent() {
	}

	public ExcaliburComponentModel createModel(XDConnection connection,
			String componentName, String initData) throws ExcaliburException {
		return null;
	}

	public ExcaliburConfigData getConfigDataSource() {
		System.out.println("????? SDMMSIInfoComponent : getConfigDataSource()");
		// Builds the config data lazily on the first call; later calls return the same instance.
		if (_configData == null) {
			System.out
					.println("????? _configData is NULL. Creating new instance of ExcaliburConfigData");
			_configData = new ExcaliburConfigData(this);
		}
		System.out.println("????? Returning _configData...");
		return _configData;
	}

	public ExcaliburEventHandler getEventHandler() {
		return new SDMMSIInfoEventHandler(this);
	}

	public void invoke(PageRequest request) throws ExcaliburException {

		// Requests aimed at other components return without reaching the parent's invoke.
		if (eventTargetedForThisComponent(request)) {
			if (DiscoveryConstants.DEBUG)
				CommonFunc.debug("Inside SDMMSIInfoComponent.invoke");
			super.invoke(request);
		} else {
			if (Output.Debug)
				Output
						.write("Event Not targeted for SDMMSIInfoComponent!!!! Returning without invoke...");
		}
	}

	public boolean eventTargetedForThisComponent(PageRequest request) {
		String targetComponent = getInvokedComponent(request);
		// With no invoked component named, only a missing STATE or STATE "1" counts as targeted;
		// any other STATE value, such as "2", is ignored.
		if (targetComponent == null) {
			String state = request.getParameter("STATE");

			if (state == null || state.equals("1"))
				return true;
			else
				return false;
		}
		String thisComponent = getComponentName();
		// The target may list several components separated by ':', '|' or ','; a token must equal
		// this component's name exactly, so target "Foo|Bar" matches a component named "Bar" but
		// not "bar".
		StringTokenizer t = new StringTokenizer(targetComponent, ":|,");

		if (Output.Debug) {
			Output.write("Target Components =>  " + targetComponent, 1);
			Output.write("Current Component =>  " + thisComponent, 1);
		}

		while (t.hasMoreTokens()) {
			String target = t.nextToken();
			if (target.equals(thisComponent)) {
				if (Output.Debug)
					Output.write("Current Target Component =>  "
							+ thisComponent + " , Event needs to be handled",
							1);
				return true;
			}
		}
		return false;
	}

	public ExcaliburXMLData getXMLDataSource(XMLData template,
			ExcaliburConfigData configData, ExcaliburComponentModel model,
			String componentName, PageRequest request)
			throws ExcaliburException {
		try {
			// The cast fails unless the model is an SDMMSIInfoModel; that failure and any
			// constructor failure are rethrown wrapped in ExcaliburException.
			return new SDMMSIInfoXMLData(request,
					(SDMMSIInfoModel) model, this, template, componentName);
		} catch (Exception e) {
			throw new ExcaliburException(e);
		}
	}

}
