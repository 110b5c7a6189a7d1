// Stand-in for the catalog server's client API (com.i2.explore.xdapi): the checked error of every call.
package com.i2.explore.xdapi;

import java.util.Locale;

public class XDException extends Exception {
    public XDException(String message) {
        super(message);
    }

    public String getLocalizedMessage(Locale locale) {
        return getLocalizedMessage();
    }

    public void dumpAll() {
        printStackTrace();
    }
}
