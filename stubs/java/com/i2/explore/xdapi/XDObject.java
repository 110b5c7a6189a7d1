// Stand-in for the catalog server's client API: an object stored in the in-memory catalog, with its
// values (text, or the object a pointer points at), its notes and its attachments.
package com.i2.explore.xdapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XDObject {
    String objectID;
    XDClass cls;
    Map<String, Object> values;
    List<XDNote> notes;

    XDObject(String objectID, XDClass cls, Map<String, Object> values) {
        this(objectID, cls, values, new ArrayList<XDNote>());
    }

    XDObject(String objectID, XDClass cls, Map<String, Object> values, List<XDNote> notes) {
        this.objectID = objectID;
        this.cls = cls;
        this.values = values;
        this.notes = notes;
    }

    public String getObjectID() {
        return objectID;
    }

    public XDClass getBottomXDClass() {
        return cls;
    }

    public XDNote[] getNotes() throws XDException {
        return notes.toArray(new XDNote[0]);
    }

    public int getNumberOfNotes() {
        return notes.size();
    }

    /** Its attachments: the document links (CES_OBJECT_TO_PLM_DOC_LINK) to it as an item or as a company. */
    public int getNumberOfAttachments() {
        return cls.server.linked(this, new String[] { "CES_OBJECT_TO_PLM_DOC_LINK", "CES_OBJECT_TO_ITEM_PTR" }).size()
                + cls.server.linked(this, new String[] { "CES_OBJECT_TO_PLM_DOC_LINK", "CES_OBJECT_TO_ORG_PTR" }).size();
    }

    public XDNote addNote(String type, String text) {
        XDNote note = new XDNote(type, text);
        notes.add(note);
        return note;
    }

    public String toString() {
        return objectID;
    }
}
