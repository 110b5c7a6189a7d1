/*
 * Connects the notes component to its own event handler and XML writer. invoke runs the base
 * processing only when the handler finds the request aimed at this component. getXMLDataSource
 * wraps the notes config and model in SDMNotesXMLData for output.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMNotes;

import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.excalibur.NotesComponent;
import com.i2.ui.excalibur.NotesConfigData;
import com.i2.ui.excalibur.NotesModel;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class SDMNotesComponent extends NotesComponent
{

    public ExcaliburEventHandler getEventHandler()
    {
        // Each call builds a fresh handler bound to this component, so no handler state carries
        // over between calls.
        return new SDMNotesEventHandler(this);
    }

    public void invoke(PageRequest mpageRequest)
        throws ExcaliburException
    {
        // Exceptions from the targeting check or from the base invoke are written to Output and
        // are not rethrown, so the request continues without this component's work.
        try {
            if (getEventHandler().eventTargetedForThisComponent(mpageRequest)) {
                super.invoke(mpageRequest);
            }
        }
        catch(Exception ex)
        {
            // ignore exception
            Output.write(ex);
        }
    }

    public ExcaliburXMLData getXMLDataSource(XMLData doc, ExcaliburConfigData configData, ExcaliburComponentModel model, String containerId, PageRequest request)
        throws ExcaliburException
    {
        try
        {
            // The casts need configData to be a NotesConfigData and model to be a NotesModel; a
            // ClassCastException here is wrapped in ExcaliburException by the catch below.
            return new SDMNotesXMLData(doc, (NotesConfigData)configData, (NotesModel)model, containerId, this, request);
        }
        catch(Exception e)
        {
            throw new ExcaliburException(e);
        }
    }

}
