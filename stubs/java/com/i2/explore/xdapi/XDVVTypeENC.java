// Stand-in for the catalog server's client API: the XDVVTypeENC constants, compared by identity.
package com.i2.explore.xdapi;

public final class XDVVTypeENC extends XDENC {
    public static final XDVVTypeENC ENUM = new XDVVTypeENC("ENUM");

    private XDVVTypeENC(String name) {
        super(name);
    }
}
