// Stand-in for the base product: a configuration lookup that failed.
package com.i2.srm.ui.csm.common;

public class DiscoveryException extends Exception {
    public DiscoveryException(String message) {
        super(message);
    }
}
