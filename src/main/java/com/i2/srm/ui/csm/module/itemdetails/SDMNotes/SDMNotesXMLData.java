/*
 * Writes each note as an empty Note element whose attributes hold type, title, an empty user,
 * creation time, index, selected flag and text. Long text is cut to a length taken from config key
 * colsInText. For the selected note, text waiting in the model takes priority over the stored note
 * text.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMNotes;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDNote;
import com.i2.ui.excalibur.NotesComponent;
import com.i2.ui.excalibur.NotesConfigData;
import com.i2.ui.excalibur.NotesModel;
import com.i2.ui.excalibur.NotesXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class SDMNotesXMLData extends NotesXMLData
{

    /**
     * The "900" default is replaced in the constructor by the config value. If the config yields
     * null or a non-number, parsing fails in addNote and the 1000 fallback applies.
     */
    protected String colsInText = "900";

    public SDMNotesXMLData(XMLData doc, NotesConfigData configData, NotesModel model, String containerId, NotesComponent comp, PageRequest request)
        throws XDException
    {
        super(doc, configData, model, containerId, comp, request);
        colsInText = configData.getStringValue("colsInText");
    }

    protected void addNote(XMLData doc, XDNote note, int num, boolean selected, boolean comingFromEmail)
        throws XDException
    {
        Hashtable table = new Hashtable();

        table.put("Type", note.getXDNoteType().getLabel());
        table.put("Title",  note.getLabel() );
        table.put("user", "");
        table.put("CreationTime",  note.getTextCreationTimestamp());
        // The position number passed in becomes the Id attribute as a decimal string.
        table.put("Id",  (new Integer(num)).toString() );

        String noteText = null;

        if(selected)
        {
           // The model's text is consumed once: the flag is cleared right after reading, so later
           // renders show the stored note text again.
           if(super._model.isUseTextInModel())
           {
           noteText = super._model.getNoteText();
           super._model.setUseTextInModel(false);
           }
           else {
           noteText = note.getText();
           }
           table.put("selected","Yes");
        }
        else {
        noteText = note.getText();
        table.put("selected","No");
        }

        if(noteText == null) noteText = "";
        System.out.println("colsInText:"+colsInText);
        int maxlength = 0;
        // A parse failure leaves maxlength at 0, which the next check turns into 1000.
        try {
            maxlength = Integer.parseInt(colsInText);
        }
        catch(Exception e){}

        if(maxlength == 0)
            maxlength = 1000;

        // For example, with maxlength 900 a 950-character text keeps its first 899 characters plus
        // "...", 902 in total. Notes rendered for email keep their full text.
        if(noteText.length() > maxlength  && !comingFromEmail )
            noteText = noteText.substring(0, maxlength - 1) + "...";

        table.put("Text", noteText);
        doc.addStartTag("Note", table);
        doc.addEndTag("Note");
    }




}
