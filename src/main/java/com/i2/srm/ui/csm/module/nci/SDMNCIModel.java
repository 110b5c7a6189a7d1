/*
 * Holds what the page shows for one item revision: item id, revision, creator and consumer org
 * codes and names, and a row count. SDMNCIEventHandler builds a new one for each event but fills
 * it only in getSDMItemWithHighestRevision; after other events these stay null and 0.
 */
package com.i2.srm.ui.csm.module.nci;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburComponentModel;

public class SDMNCIModel extends ExcaliburComponentModel {
	
	String itemId;
	String creatorOrg;
	String creatorName;
	String revision;
	String consumerName;
	String consumerOrg;
	/**
	 * Row count of the last result page read; it is set even when the item fields are left unset.
	 */
	int _numRows;
	
	public SDMNCIModel(XDConnection conn,String stateId,String page)
			throws XDException {
		super(conn, stateId, page);
	}
	
	public String getCreatorName() {
		return creatorName;
	}
	
	public String getCreatorOrg() {
		return creatorOrg;
	}
	
	public String getItemId() {
		return itemId;
	}
	
	public String getRevision() {
		return revision;
	}
	
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
	
	public void setCreatorOrg(String creatorOrg) {
		this.creatorOrg = creatorOrg;
	}
	
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	 public void setRevision(String revision) {
		this.revision = revision;
	}
	 public void setNumRows(int r) { _numRows = r; }
	 public int getNumRows() { return _numRows; }
	public String getConsumerOrg() {
		return consumerOrg;
	}
	public void setConsumerOrg(String consumerOrg) {
		this.consumerOrg = consumerOrg;
	}
	public String getConsumerName() {
		return consumerName;
	}
	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}
}
