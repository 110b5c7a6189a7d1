/*
 * Writes the base results XML and then appends a PROJECTS element and an ADD_PROJECTS element.
 * Each holds one PROJECT or ADD_PROJECT string per entry of the model's two arrays, in array
 * order.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMPLMProfile;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ResultsXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class SDMPLMProfileXMLData extends ResultsXMLData
{

    PageRequest _req;
    SDMPLMProfileModel _model;
    SDMPLMProfileComponent _comp;

    public SDMPLMProfileXMLData(PageRequest request, SDMPLMProfileModel model, SDMPLMProfileComponent comp, XMLData data, String cId)
	throws XDException
    {

        super(data, model, cId, comp, request);
        _req = null;
        _model = model;
        _comp = comp;
        _req = request;
    }

    public void toXML(XMLData doc)  throws Exception
    {
        super.toXML(doc);
        String projects[];
        
        // Each block has its own catch, so an error while writing projects still lets the
        // add-projects block run. Errors are only printed and never reach the caller.
        try {
            doc.addStartTag("PROJECTS");
            projects = _model.getPLMProjects();
            // A null array still produces the wrapper tags, just with no children.
            if( projects != null) {
            for(int i = 0;  i < projects.length; i++) {
                doc.addString("PROJECT", projects[i]);
            }
            }
            doc.addEndTag("PROJECTS");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        
        try {
            doc.addStartTag("ADD_PROJECTS");
            projects = _model.getAddProjects();
            if(projects != null) {
            for(int i = 0;  i < projects.length; i++) {
                doc.addString("ADD_PROJECT", projects[i]);
            }
            }
            doc.addEndTag("ADD_PROJECTS");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

  

}
