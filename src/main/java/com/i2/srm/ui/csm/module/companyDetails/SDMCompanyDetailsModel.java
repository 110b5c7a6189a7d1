/*
 * Holds the company data the detail tabs need beside the item set inherited from
 * CSMExResultsModel. Every field starts null and is filled only through its setter, so readers
 * must allow for null when a tab never set it.
 */
package com.i2.srm.ui.csm.module.companyDetails;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDNote;
import com.i2.srm.ui.csm.module.searchresults.CSMExResultsModel;

import java.util.ArrayList;

/**
 * Results model of the company details tabs: the item set of the current tab, plus the company
 * (its row, object id or code, name, logo, notes) and its parent chain for the hierarchy tab.
 */
public class SDMCompanyDetailsModel extends CSMExResultsModel {

    /**
     * The company's own row, kept apart from the inherited item set of the current tab.
     */
    private XDItem companyXDItem = null;
    private String organizationObjId = null;
    private String organizationName = null;
    private String organizationLogo = null;
    /**
     * These are raw lists, so the code fixes no element type and callers must cast what they read.
     * The setters store the given list, not a copy, so later changes made by the caller show here.
     */
    private ArrayList parentOrgNames = null;
    private ArrayList parentOrgIds = null;
    /**
     * Null means the notes were never set; an empty array is stored as given.
     */
    private XDNote[] notes = null;

    public SDMCompanyDetailsModel(XDConnection conn, XDItemSet itemSet, String gid, String page) throws XDException {
        super(conn, itemSet, gid, page);
    }

    public void setCompanyXDItem(XDItem item) { companyXDItem = item; }

    public XDItem getCompanyXDItem() { return companyXDItem; }

    public void setOrganizationObjId(String id) { organizationObjId = id; }

    public String getOrganizationObjId() { return organizationObjId; }

    public void setOrganizationName(String name) { organizationName = name; }

    public String getOrganizationName() { return organizationName; }

    public void setOrganizationLogo(String logo) { organizationLogo = logo; }

    public String getOrganizationLogo() { return organizationLogo; }

    public void setParentOrgNames(ArrayList names) { parentOrgNames = names; }

    public ArrayList getParentOrgNames() { return parentOrgNames; }

    public void setParentOrgIds(ArrayList ids) { parentOrgIds = ids; }

    public ArrayList getParentOrgIds() { return parentOrgIds; }

    public void setNotes(XDNote[] notes) { this.notes = notes; }

    public XDNote[] getNotes() { return notes; }
}
