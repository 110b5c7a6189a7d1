package com.i2.srm.ui.csm.module.sdmposync;

import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 * Writes the users of the model, in the order they were asked for, each with its status:
 * <USERS><USER NAME="name" STATUS="New|Existing"/>...</USERS>. Without a model nothing is written.
 */
public class SDMPOSyncXMLData extends ExcaliburXMLData {

	SDMPOSyncModel _model = null;
	String usersTag = "USERS";
	String userTag = "USER";

	public SDMPOSyncXMLData(PageRequest request, SDMPOSyncModel model, SDMPOSyncComponent comp) {
		super(comp, request);
		_model = model;
	}

	public void toXML(XMLData xmldata) throws Exception {
		if (_model == null)
			return;
		String[] userNames = _model.getUserNames();
		Hashtable userStatus = _model.getUserStatus();
		xmldata.addStartTag(usersTag);
		for (int i = 0; i < userNames.length; i++) {
			Hashtable attrs = new Hashtable();
			attrs.put("NAME", userNames[i]);
			attrs.put("STATUS", userStatus.get(userNames[i]));
			xmldata.addStartTag(userTag, attrs);
			xmldata.addEndTag(userTag);
		}
		xmldata.addEndTag(usersTag);
	}
}
