// Stand-in for the catalog server's client API: the XDEditStatusENC constants, compared by identity.
package com.i2.explore.xdapi;

public final class XDEditStatusENC extends XDENC {
    public static final XDEditStatusENC NOT_EDITED = new XDEditStatusENC("NOT_EDITED");
    public static final XDEditStatusENC SUCCEEDED = new XDEditStatusENC("SUCCEEDED");
    public static final XDEditStatusENC FAILED = new XDEditStatusENC("FAILED");

    private XDEditStatusENC(String name) {
        super(name);
    }
}
