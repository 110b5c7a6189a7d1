// Stand-in for the pricing service's client library: a request the service could not answer.
package com.i2.srm.cdm.util;

public class CDMSvcException extends Exception {
    public CDMSvcException(String message) {
        super(message);
    }
}
