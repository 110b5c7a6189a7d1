/*
 * Builds the compare component's model on initialization. It takes the saved XD connection, the
 * "page" request parameter and the "compare_itemdetails" vector, creates an SDMCompareDetailsModel
 * from them, and sets the model's object id from the "compare_itemid" parameter.
 */
package com.i2.srm.ui.csm.module.compare;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.CompareDetailsModel;
import com.i2.ui.excalibur.CompareEventHandler;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

public class SDMCompareEventHandler extends CompareEventHandler {

	/**
	 * Constructor Sets the component that this event handler corresponds to
	 * 
	 * @param id
	 *            ID
	 * @param comp
	 *            Component
	 */
	public SDMCompareEventHandler(String id, ExcaliburComponent comp) {
		super(id, comp);

	}

	public ExcaliburComponentModel doInitModel(String id, PageRequest req)
			throws Exception {

		XDConnection con = UIHelper.getSavedXDConnection(req);
		String page = ExcaliburUtil.getParameter(req, _handler, "page");

		if (Output.Debug)
			Output.write("Inside the doInitModel:SDM " + id);

		// The items to compare are read from this component's stored state attribute, not from the
		// request parameters.
		Vector itemsToCompare = (Vector) ExcaliburUtil.getStateAttribute(id,
				req, "compare_itemdetails");

		if (Output.Debug)
			Output.write("Inside the doInitModel:items SDM"
					+ itemsToCompare.size());

		CompareDetailsModel model = new SDMCompareDetailsModel(con, id, page,
				itemsToCompare);

		String objectId = ExcaliburUtil.getParameter(req, _handler,
				"compare_itemid");

		// The object id is set after construction because the model constructor does not take it.
		model.setObjectId(objectId);

		return model;

	}

}
