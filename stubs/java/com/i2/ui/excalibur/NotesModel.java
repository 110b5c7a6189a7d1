// Stand-in for the page framework: the notes of one object, the selected one, and the text being
// edited for it (shown once instead of the stored text).
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDNote;

public class NotesModel extends ExcaliburComponentModel {
    private final XDNote[] notes;
    private int selected;
    private String noteText;
    private boolean useTextInModel;

    public NotesModel(XDConnection connection, String name, String page, XDNote[] notes) {
        super(connection, name, page);
        this.notes = notes;
    }

    public XDNote[] getNotes() {
        return notes;
    }

    public int getSelectedNote() {
        return selected;
    }

    public void setSelectedNote(int index) {
        selected = index;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String text) {
        noteText = text;
    }

    public boolean isUseTextInModel() {
        return useTextInModel;
    }

    public void setUseTextInModel(boolean value) {
        useTextInModel = value;
    }
}
