// Stand-in for the catalog server's client API: the XDEditOperationENC constants, compared by identity.
package com.i2.explore.xdapi;

public final class XDEditOperationENC extends XDENC {
    public static final XDEditOperationENC NOOP = new XDEditOperationENC("NOOP");
    public static final XDEditOperationENC INSERT = new XDEditOperationENC("INSERT");
    public static final XDEditOperationENC MODIFY = new XDEditOperationENC("MODIFY");
    public static final XDEditOperationENC DELETE = new XDEditOperationENC("DELETE");
    public static final XDEditOperationENC INSERTORMODIFY = new XDEditOperationENC("INSERTORMODIFY");

    private XDEditOperationENC(String name) {
        super(name);
    }
}
