// Stand-in for the catalog server's client API: asks the server which databases it offers.
package com.i2.explore.xdapi;

import java.util.Vector;

public class XDManager {
    public static Vector readDBInfoConfig(XDConfigEntry entry) throws XDException {
        Vector list = new Vector();
        for (String label : XDServer.get().dbLabels)
            list.add(new XDDBInfoConfig(label));
        return list;
    }
}
