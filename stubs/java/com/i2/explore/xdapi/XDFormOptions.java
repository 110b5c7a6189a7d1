// Stand-in for the catalog server's client API: options for building a form; the in-memory server
// builds every form the same way, so the settings are not kept.
package com.i2.explore.xdapi;

public class XDFormOptions {
    public void setAutoGenerateRelatedPointer(boolean value) {
    }

    public void setHelperFormNestedPKLimit(int limit) {
    }
}
