// Stand-in for the catalog server's client API: query options of an item set; with the note count
// mode the rows carry the system column S_ROT_NOTE_COUNT.
package com.i2.explore.xdapi;

public class XDQueryOptions {
    boolean returnNoteCount;

    public void setReturnNoteCountMode(boolean value) {
        returnNoteCount = value;
    }
}
