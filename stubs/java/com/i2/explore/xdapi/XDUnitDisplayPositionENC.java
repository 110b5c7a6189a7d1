// Stand-in for the catalog server's client API: the XDUnitDisplayPositionENC constants, compared by identity.
package com.i2.explore.xdapi;

public final class XDUnitDisplayPositionENC extends XDENC {
    public static final XDUnitDisplayPositionENC BEFORE = new XDUnitDisplayPositionENC("BEFORE");
    public static final XDUnitDisplayPositionENC AFTER = new XDUnitDisplayPositionENC("AFTER");

    private XDUnitDisplayPositionENC(String name) {
        super(name);
    }
}
