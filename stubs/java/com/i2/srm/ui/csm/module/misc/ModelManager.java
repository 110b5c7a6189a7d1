// Stand-in for the base product's per-session model manager (com.i2.srm.ui.csm.module.misc): the
// session's catalog connection and the lookups of discovery.xml.
package com.i2.srm.ui.csm.module.misc;

import com.i2.explore.xdapi.XDBaseConnection;

public class ModelManager {
    private final XDBaseConnection connection;

    public ModelManager(XDBaseConnection connection) {
        this.connection = connection;
    }

    public XDBaseConnection getConnection() {
        return connection;
    }
}
