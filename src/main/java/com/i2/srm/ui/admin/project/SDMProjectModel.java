/*
 * A plain holder for lookup results: one domain, a list of domains and a list of projects. Each
 * starts null, and setting one never clears the others.
 */
package com.i2.srm.ui.admin.project;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburComponentModel;

/**
 * Holds the domain, domains or projects that SDMProjectEventHandler looked up, for SDMProjectXMLData.
 */
public class SDMProjectModel extends ExcaliburComponentModel {

	private String plmDomain;
	private String[] plmDomains;
	private String[] plmProjects;

	public SDMProjectModel(XDConnection conn, String componentName, String page) throws XDException {
		super(conn, componentName, page);
	}

	public String getPLMDomain() {
		return plmDomain;
	}

	public void setPLMDomain(String plmDomain) {
		this.plmDomain = plmDomain;
	}

	public String[] getPLMDomains() {
		return plmDomains;
	}

	/**
	 * Stores the array itself, not a copy, so later changes made by the caller show through
	 * getPLMDomains.
	 */
	public void setPLMDomains(String[] plmDomains) {
		this.plmDomains = plmDomains;
	}

	public String[] getPLMProjects() {
		return plmProjects;
	}

	public void setPLMProjects(String[] plmProjects) {
		this.plmProjects = plmProjects;
	}
}
