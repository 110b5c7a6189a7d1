/*
 * Works out which XD item the notes belong to before the base notes model is built. It reads the
 * SDM item from the header component's model in the same container and picks a part object id by
 * item type. It then queries the default form of class CSM_CLASS_ITEM with that id. The found
 * item, or the header's own XD item, is stored as state attribute "NotesItem" before the base
 * doInitModel runs. The header component's model must therefore already exist in that container.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMNotes;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.itemdetails.SDMItem;
import com.i2.srm.ui.csm.module.itemdetails.SDMItemDetailsHeader.SDMItemDetailsHeaderModel;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.NotesEventHandler;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class SDMNotesEventHandler extends NotesEventHandler
{

    public SDMNotesEventHandler(ExcaliburComponent component)
    {
        super(component);
    }

    /**
     * Looks up the header item, stores the matching XD item in state as "NotesItem", then lets the
     * base class build the model. Any error is thrown to the caller.
     */
    public ExcaliburComponentModel doInitModel(String containerId, PageRequest mpageRequest)
        throws Exception
    {
        try {

            // If no header model is found, the next line throws a NullPointerException, which the
            // catch below logs and rethrows.
            SDMItemDetailsHeaderModel hcm = (SDMItemDetailsHeaderModel) ExcaliburUtil.getModel(containerId, "SDMItemDetailsHeaderComponent", mpageRequest);

            SDMItem item = hcm.getsdmitem();
            
            String objectId = null;
            
            // Only the type codes "MI", "SI" and "II" set an id; any other type leaves objectId
            // null, which skips the query further down.
            if("MI".equals(item.getitemType()))
                objectId = item.getmfrPartObjID();
            else if("SI".equals(item.getitemType()))
                objectId = item.getsuppPartObjID();
            else if("II".equals(item.getitemType()))
                objectId = item.getintPartObjID();
            
            XDConnection conn = hcm.getXDConnection();    
            
            // The form comes from the session's model manager and runs on the header model's
            // connection, so it queries through the same connection the header uses.
            XDForm xdform = SessionUtils.getModelManager(mpageRequest.getServletRequest()).getDiscoveryClasses().getXDClass(conn, "CSM_CLASS_ITEM").getDefaultXDForm();
            xdform.setObjectIDProperty(objectId) ;
            
            XDItemSet itemSet = xdform.getXDItemSet();
            
            
            // Only the first match is used. With no id or no match, the header item's own XD item
            // is used instead.
            int itemCount = objectId == null ? 0 : itemSet.executeQuery();
            XDItem pItem = null;
            if(itemCount > 0) {
                pItem = itemSet.getXDItem(0);
            } else {
                pItem = item.getxditem();
            }
                
            if(Output.Debug) {
                Output.write(new StringBuffer("inside SDMNotesEventHandler1:").append(pItem).toString());
            }
            
            // The attribute is set before the base call so that it is already in state while the
            // base model is built.
            ExcaliburUtil.setStateAttribute(containerId, mpageRequest, "NotesItem", pItem);
            
            return super.doInitModel(containerId, mpageRequest);
        }
        catch(Exception e)
        {
            // Logging happens only in debug mode; the original exception is rethrown unchanged
            // either way.
            if(Output.Debug) {
                Output.write("error in SDMNotesEventHandler");
            }
            if(Output.Debug) {
                Output.write(e);
            }
            throw e;
        }
    }


}
