// Stand-in for the catalog server's client API: the XDObserverModeENC constants, compared by identity.
package com.i2.explore.xdapi;

public final class XDObserverModeENC extends XDENC {
    public static final XDObserverModeENC STANDALONE = new XDObserverModeENC("STANDALONE");
    public static final XDObserverModeENC CONTAINER = new XDObserverModeENC("CONTAINER");

    private XDObserverModeENC(String name) {
        super(name);
    }
}
