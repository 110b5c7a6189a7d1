/*
 * A results model that carries two string arrays beside the base results for an item set: the PLM
 * projects and the projects to add. The setters store the arrays as given and the getters return
 * those same arrays.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMPLMProfile;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ResultsModel;

public class SDMPLMProfileModel extends ResultsModel
{

    /**
     * Either array stays null until its setter is called; SDMPLMProfileXMLData writes a null array
     * as an empty element.
     */
    String PLMProjects[];
    String addProjects[];

    public SDMPLMProfileModel(XDConnection xdconnection, XDItemSet xditemset, String stateId, String page, String invokerPage) throws XDException {
        super(xdconnection, xditemset, stateId, page, invokerPage, null, false);
    }
    
    public void setPLMProjects(String pp[])
    {
        PLMProjects = pp;
    }

    public String[] getPLMProjects()
    {
        return PLMProjects;
    }
    
    public void setAddProjects(String pp[])
    {
        addProjects = pp;
    }

    public String[] getAddProjects()
    {
        return addProjects;
    }
}
