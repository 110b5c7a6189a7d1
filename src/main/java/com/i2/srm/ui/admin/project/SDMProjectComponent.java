/*
 * Connects the projects page to the Excalibur framework. Each request for a handler gets a new
 * SDMProjectEventHandler bound to this component, and rendering wraps the given component model in
 * an SDMProjectXMLData.
 */
package com.i2.srm.ui.admin.project;

import com.i2.ui.excalibur.DefaultExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * Component that supplies the project/domain event handler and XML data source to the Excalibur
 * page framework.
 */
public class SDMProjectComponent extends DefaultExcaliburComponent {

	public ExcaliburEventHandler getEventHandler() {
		return new SDMProjectEventHandler(this);
	}

	public ExcaliburXMLData getXMLDataSource(XMLData xmldata, ExcaliburConfigData configData, ExcaliburComponentModel componentModel, String stateId,
			PageRequest pagerequest) throws ExcaliburException {
		try {
			// The cast requires the model to be an SDMProjectModel. A ClassCastException, like any
			// failure of the constructor, is caught below and rethrown as an ExcaliburException.
			return new SDMProjectXMLData(pagerequest, (SDMProjectModel)componentModel, this, xmldata, stateId);
		} catch (Exception exception) {
			throw new ExcaliburException(exception);
		}
	}
}
