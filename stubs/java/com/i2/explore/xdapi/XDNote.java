// Stand-in for the catalog server's client API: a note kept on an object.
package com.i2.explore.xdapi;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XDNote {
    private final XDNoteType type;
    private final String text;
    private final String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

    XDNote(String type, String text) {
        this.type = new XDNoteType(type);
        this.text = text;
    }

    public XDNoteType getXDNoteType() throws XDException {
        return type;
    }

    public String getLabel() throws XDException {
        return type.getLabel();
    }

    public String getText() throws XDException {
        return text;
    }

    public String getTextCreationTimestamp() throws XDException {
        return created;
    }
}
