// Stand-in for the catalog server's client API: the value set on a form property, with its unit.
package com.i2.explore.xdapi;

public class XDValue {
    private final String text;
    private final XDUOM uom;

    XDValue(String text, XDUOM uom) {
        this.text = text;
        this.uom = uom;
    }

    public XDUOM getXDUOM() {
        return uom;
    }

    public String toString() {
        return text;
    }
}
