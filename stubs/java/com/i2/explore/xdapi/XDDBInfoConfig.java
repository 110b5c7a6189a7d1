// Stand-in for the catalog server's client API: one database the server offers.
package com.i2.explore.xdapi;

public class XDDBInfoConfig {
    private final String label;

    XDDBInfoConfig(String label) {
        this.label = label;
    }

    public String getDataBaseLabel() {
        return label;
    }
}
