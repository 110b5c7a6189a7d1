// Stand-in for the catalog server's client API: a connection to a catalog database.
package com.i2.explore.xdapi;

public interface XDConnection {
    XDClass getXDClassByDBName(String dbName) throws XDException;

    String getDBLabel() throws XDException;

    void commit() throws XDException;
}
