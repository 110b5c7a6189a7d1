// Stand-in for the page framework: the notes events. The model holds the notes of the object in the
// state attribute "NotesItem". "noop" keeps the state's model; "selectNote" (NOTE_ID, the note's
// number, and NOTE_TEXT, the text being edited, if any) selects a note; any other event rebuilds.
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDNote;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class NotesEventHandler extends ExcaliburEventHandler {

    public NotesEventHandler(ExcaliburComponent component) {
        super(component);
    }

    public ExcaliburComponentModel handleEvent(String event, String stateId, PageRequest request) throws ExcaliburException {
        try {
            if (!event.equals("noop") && !event.equals("selectNote"))
                return doInitModel(stateId, request);
            NotesModel model = (NotesModel) ExcaliburUtil.getModel(stateId, _handler.getComponentName(), request);
            if (model == null)
                model = (NotesModel) doInitModel(stateId, request);
            if (model != null && event.equals("selectNote")) {
                model.setSelectedNote(Integer.parseInt(request.getParameter("NOTE_ID")));
                model.setNoteText(request.getParameter("NOTE_TEXT"));
                model.setUseTextInModel(model.getNoteText() != null);
            }
            return model;
        } catch (ExcaliburException e) {
            throw e;
        } catch (Exception e) {
            throw new ExcaliburException(e);
        }
    }

    /** The notes of the state's "NotesItem" object (none when there is no such object). */
    public ExcaliburComponentModel doInitModel(String stateId, PageRequest request) throws Exception {
        XDObject item = (XDObject) ExcaliburUtil.getStateAttribute(stateId, request, "NotesItem");
        return new NotesModel(UIHelper.getSavedXDConnection(request), _handler.getComponentName(),
                request.getParameter("page"), item == null ? new XDNote[0] : item.getNotes());
    }
}
