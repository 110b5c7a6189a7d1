// Stand-in for the catalog server's client API: base of its typesafe enumerations (the *ENC classes).
package com.i2.explore.xdapi;

public class XDENC {
    private final String name;

    protected XDENC(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
