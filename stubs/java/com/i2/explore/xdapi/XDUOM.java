// Stand-in for the catalog server's client API: a unit of measure (or a currency) of a property.
package com.i2.explore.xdapi;

public class XDUOM {
    private final String name;
    private final String objectID;

    public XDUOM(String name) {
        this(name, name);
    }

    /** A unit kept as a catalog object (a currency), known by that object's id. */
    public XDUOM(String name, String objectID) {
        this.name = name;
        this.objectID = objectID;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public String getObjectID() {
        return objectID;
    }

    public String toString() {
        return name;
    }
}
