// Stand-in for the catalog server's client API: the XDSortDirectionENC constants, compared by identity.
package com.i2.explore.xdapi;

public final class XDSortDirectionENC extends XDENC {
    public static final XDSortDirectionENC NONE = new XDSortDirectionENC("NONE");
    public static final XDSortDirectionENC ASCENDING = new XDSortDirectionENC("ASCENDING");
    public static final XDSortDirectionENC DESCENDING = new XDSortDirectionENC("DESCENDING");

    private XDSortDirectionENC(String name) {
        super(name);
    }
}
