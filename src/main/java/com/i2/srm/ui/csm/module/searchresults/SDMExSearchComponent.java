package com.i2.srm.ui.csm.module.searchresults;

import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 * The SDM search component: supplies SDMExSearchEventHandler and SDMExSearchXMLData to the page
 * framework, with the session's ModelManager.
 */
public class SDMExSearchComponent extends CSMExSearchComponent {

	ModelManager mm;

	public ExcaliburEventHandler getEventHandler() {
		// Receives mm from the latest invoke.
		return new SDMExSearchEventHandler(this, mm);
	}

	public ExcaliburXMLData getXMLDataSource(XMLData saxevent_data,
			ExcaliburConfigData config_data, ExcaliburComponentModel model,
			String obj_name, PageRequest request) throws ExcaliburException {
		try {
			return new SDMExSearchXMLData(this, request, (CSMExSearchModel) model);
		} catch (Exception e) {
			Output.write(e);
			throw new ExcaliburException(e);
		}
	}

	public void invoke(PageRequest request) throws ExcaliburException {
		try {
			// Looked up before super.invoke so mm holds this request's ModelManager by then.
			mm = SessionUtils.getModelManager(request.getServletRequest());
		} catch (Exception e) {
			throw new ExcaliburException(
					"In SDMExSearchComponent:invoke() - ModelManager Object is not found");
		}
		super.invoke(request);
	}

}
