// Stand-in for the catalog server's client API: the XDFormTypeENC constants, compared by identity.
package com.i2.explore.xdapi;

public final class XDFormTypeENC extends XDENC {
    public static final XDFormTypeENC RESULT = new XDFormTypeENC("RESULT");
    public static final XDFormTypeENC EDIT = new XDFormTypeENC("EDIT");
    public static final XDFormTypeENC SEARCH = new XDFormTypeENC("SEARCH");

    private XDFormTypeENC(String name) {
        super(name);
    }
}
