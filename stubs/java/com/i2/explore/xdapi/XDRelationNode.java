// Stand-in for the catalog server's client API: one class on a relation path.
package com.i2.explore.xdapi;

public class XDRelationNode {
    private final XDClass cls;

    XDRelationNode(XDClass cls) {
        this.cls = cls;
    }

    public XDClass getXDClass() {
        return cls;
    }
}
