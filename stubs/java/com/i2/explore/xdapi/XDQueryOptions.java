// Stand-in for the catalog server's client API: query options of an item set; the in-memory server
// always counts notes, so the setting is only kept.
package com.i2.explore.xdapi;

public class XDQueryOptions {
    boolean returnNoteCount;

    public void setReturnNoteCountMode(boolean value) {
        returnNoteCount = value;
    }
}
