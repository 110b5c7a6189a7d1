package com.ds.SDMWebServicesImpl.SDMCSM.admin.project;

/**
 * A project or domain lookup that found nothing.
 */
public class PLMProjectException extends Exception {
    public PLMProjectException(String message) {
        super(message);
    }
}
