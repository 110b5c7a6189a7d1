// Stand-in for the catalog server's client API: a unit of measure (or a currency) of a property.
package com.i2.explore.xdapi;

public class XDUOM {
    private final String name;

    public XDUOM(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public String getObjectID() {
        return name;
    }

    public String toString() {
        return name;
    }
}
