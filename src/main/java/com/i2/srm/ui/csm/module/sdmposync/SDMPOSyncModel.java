package com.i2.srm.ui.csm.module.sdmposync;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.Hashtable;

/**
 * Holds the user names SDMPOSyncEventHandler was asked about and the status of each one
 * ("New" or "Existing"), for SDMPOSyncXMLData.
 */
public class SDMPOSyncModel extends ExcaliburComponentModel {
	private String[] userNames;
	private Hashtable userStatus;

	public SDMPOSyncModel(XDConnection conn, String stateId, String page) {
		super(conn, stateId, page);
	}

	public String[] getUserNames() {
		return userNames;
	}

	public void setUserNames(String[] userNames) {
		this.userNames = userNames;
	}

	public Hashtable getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(Hashtable userStatus) {
		this.userStatus = userStatus;
	}
}
