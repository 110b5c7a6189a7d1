// Stand-in for the catalog server's client API: the user a connection was opened for.
package com.i2.explore.xdapi;

public class XDUser {
    private final String label;

    XDUser(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
