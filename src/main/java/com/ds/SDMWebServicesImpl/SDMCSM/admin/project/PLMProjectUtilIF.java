package com.ds.SDMWebServicesImpl.SDMCSM.admin.project;

import com.i2.explore.xdapi.XDConnection;

/**
 * Project and domain lookups of the PLM projects: a domain stands for one set of projects.
 */
public interface PLMProjectUtilIF {
    String getDomainDescribingProjects(XDConnection xdcon, String[] projects) throws PLMProjectException;

    String[] getDomainsApprovedForProject(XDConnection xdcon, String project) throws PLMProjectException;

    String[] getProjectsDescribedByDomain(XDConnection xdcon, String domain) throws PLMProjectException;

    String[] getAllProjects(XDConnection xdcon) throws PLMProjectException;
}
