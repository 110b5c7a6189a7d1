/*
 * Supplies a results component that, on each invoke, looks up the session's ModelManager from the
 * servlet request before delegating to the parent class. It then gives that manager to each event
 * handler it creates, and wraps the component model as results XML data. invoke must run before
 * getEventHandler, or the handler receives a null manager.
 */
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class SDMResultsComponent extends CSMExResultsComponent {

	ModelManager mm;

	public ExcaliburEventHandler getEventHandler() {
		if (Output.Debug)
			Output.write("Inside SDMResultsComponents event handler:");
		return new SDMResultsEventHandler(this, mm);
	}

	public ExcaliburXMLData getXMLDataSource(XMLData saxevent_data,
			ExcaliburConfigData config_data, ExcaliburComponentModel model,
			String obj_name, PageRequest request) throws ExcaliburException {
		try {

			// The cast to ResultsModel can fail, and any failure here is logged and then wrapped
			// in an ExcaliburException.
			return new SDMResultsXMLData(saxevent_data,
					(ResultsModel) model, obj_name, this, request);
		} catch (Exception e) {
			Output.write(e);
			throw new ExcaliburException(e);
		}
	}

	public void invoke(PageRequest request) throws ExcaliburException {
		if (Output.Debug)
			Output.write("Inside SDM Invoke");
		try {
			// Any exception from the lookup becomes an ExcaliburException with a fixed message,
			// and the parent invoke is skipped.
			mm = SessionUtils.getModelManager(request
					.getServletRequest());
		} catch (Exception e) {
			throw new ExcaliburException(
					"In CSMExResultsComponent:invoke() - ModelManager Object is not found");
		}
		super.invoke(request);
	}

}
