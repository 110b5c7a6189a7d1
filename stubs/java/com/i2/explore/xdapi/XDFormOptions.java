// Stand-in for the catalog server's client API: options for building a form; the in-memory server
// builds every form the same way, so the settings are only kept.
package com.i2.explore.xdapi;

public class XDFormOptions {
    boolean autoGenerateRelatedPointer;
    int helperFormNestedPKLimit;

    public void setAutoGenerateRelatedPointer(boolean value) {
        autoGenerateRelatedPointer = value;
    }

    public void setHelperFormNestedPKLimit(int limit) {
        helperFormNestedPKLimit = limit;
    }
}
