// Stand-in for the catalog server's client API: the type of a note.
package com.i2.explore.xdapi;

public class XDNoteType {
    private final String label;

    XDNoteType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
