// Stand-in for the catalog server's client API: an administrator's connection.
package com.i2.explore.xdapi;

public class XDAdminConnection {
    private final String dbLabel;
    private boolean open = true;

    public XDAdminConnection(String dbLabel) {
        this.dbLabel = dbLabel;
    }

    public String getDBLabel() {
        return dbLabel;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
    }
}
