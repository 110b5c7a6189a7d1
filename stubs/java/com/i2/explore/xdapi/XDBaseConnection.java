// Stand-in for the catalog server's client API: a user's connection to one database of the in-memory
// catalog server.
package com.i2.explore.xdapi;

public class XDBaseConnection implements XDConnection {
    private final String dbLabel;
    private final XDUser user;
    private final XDFormOptions formOptions = new XDFormOptions();

    public XDBaseConnection(String dbLabel, String userName) {
        this.dbLabel = dbLabel;
        this.user = new XDUser(userName);
    }

    XDServer server() {
        return XDServer.get();
    }

    public XDClass getXDClassByDBName(String dbName) throws XDException {
        return server().getXDClass(dbName);
    }

    /** The class of that DB name or label; null when there is none. */
    public XDClass getXDClassByName(String name) throws XDException {
        for (XDClass c : server().classes.values())
            if (c.getDBName().equals(name) || c.getLabel().equals(name))
                return c;
        return null;
    }

    public XDObject getXDObject(String objectId) throws XDException {
        if (objectId == null)
            return null;
        XDObject object = server().getXDObject(objectId);
        if (object == null)
            throw new XDException("No object " + objectId);
        return object;
    }

    public String getDBLabel() throws XDException {
        return dbLabel;
    }

    public XDUser getXDUser() {
        return user;
    }

    public XDFormOptions getXDFormOptions() {
        return formOptions;
    }

    public XDLocaleInfo getXDLocaleInfo() {
        return new XDLocaleInfo();
    }

    /** Edits are written when executeEdit runs, so there is nothing left to commit. */
    public void commit() throws XDException {
    }

    public void invalidateServerCache() {
    }
}
