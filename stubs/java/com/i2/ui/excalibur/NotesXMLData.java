// Stand-in for the page framework: writes the notes of a notes model,
// <Notes COUNT="n"> one element per note (addNote, the selected one marked) </Notes>.
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDNote;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public abstract class NotesXMLData extends ExcaliburXMLData {
    protected NotesModel _model;

    public NotesXMLData(XMLData doc, NotesConfigData config, NotesModel model, String containerId,
            NotesComponent component, PageRequest request) throws XDException {
        super(component, request);
        _model = model;
    }

    public void toXML(XMLData doc) throws Exception {
        if (_model == null)
            return;
        XDNote[] notes = _model.getNotes();
        Hashtable attributes = new Hashtable();
        attributes.put("COUNT", String.valueOf(notes.length));
        doc.addStartTag("Notes", attributes);
        for (int i = 0; i < notes.length; i++)
            addNote(doc, notes[i], i, i == _model.getSelectedNote(), false);
        doc.addEndTag("Notes");
    }

    /** Writes one note; num is its number, selected whether it is the model's selected note. */
    protected abstract void addNote(XMLData doc, XDNote note, int num, boolean selected, boolean comingFromEmail)
            throws XDException;
}
