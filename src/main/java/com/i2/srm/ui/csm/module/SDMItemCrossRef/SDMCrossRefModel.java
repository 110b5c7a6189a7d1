package com.i2.srm.ui.csm.module.SDMItemCrossRef;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.Hashtable;

/**
 * Model of the cross-reference component: the current item's content type and number, and the
 * items linked to it (CDM_ITEM_ID -> {type letter, object id}). Ids that are not set stay null.
 */
public class SDMCrossRefModel extends ExcaliburComponentModel
{
    private String contentType = null;
    private String manufacturerId = null;
    private String supplierId = null;
    private String internalId = null;
    private String itemObjId = null;
    private Hashtable itemIds = null;

    /**
     * The item id is the current item's number; the handler files it under the id of its type
     * (setManufacturerId, setSupplierId or setInternalId).
     */
    public SDMCrossRefModel(XDConnection conn, String contentType, String itemId)
    {
        super(conn, null, null);
        this.contentType = contentType;
    }

    public void setContentType(String contentType) { this.contentType = contentType; }

    public String getContentType() { return contentType; }

    public void setManufacturerId(String id) { manufacturerId = id; }

    public String getManufacturerId() { return manufacturerId; }

    public void setSupplierId(String id) { supplierId = id; }

    public String getSupplierId() { return supplierId; }

    public void setInternalId(String id) { internalId = id; }

    public String getInternalId() { return internalId; }

    public void setItemObjId(String objId) { itemObjId = objId; }

    public String getItemObjId() { return itemObjId; }

    public void setItemIds(Hashtable ids) { itemIds = ids; }

    public Hashtable getItemIds() { return itemIds; }
}
