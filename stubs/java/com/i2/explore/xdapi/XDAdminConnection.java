// Stand-in for the catalog server's client API: an administrator's connection.
package com.i2.explore.xdapi;

public class XDAdminConnection {
    public void close() {
    }
}
