/*
 * Builds and caches the model behind the technical-specifications subpage. A "load" event always
 * rebuilds the model. A "noop" or null event reuses the stored model and builds one only if none
 * is stored. Other events, and requests aimed elsewhere, just return whatever is stored. Building
 * reads the item from the header component's model under the same state ID, picks a spec form by
 * item type, queries the item's supplemental-info object, then queries the CSM_ITEM_SPEC form of
 * that object's bottom class. The result is stored under the state ID and this component's name,
 * and every failure reaches the caller as an ExcaliburException.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMSpecifications;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.itemdetails.SDMItem;
import com.i2.srm.ui.csm.module.itemdetails.SDMItemDetailsHeader.SDMItemDetailsHeaderModel;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import javax.servlet.http.HttpServletRequest;

public class SDMSpecificationsEventHandler extends ExcaliburEventHandler
{
	/**
	 * Component name under which the header's model is looked up, so it must equal the name the
	 * header component stores its model under.
	 */
	public static final String SDM_HEADER_COMPONENT = "SDMItemDetailsHeaderComponent";

	public SDMSpecificationsEventHandler( ExcaliburComponent component )
	{
        super(component);
	}

	public ExcaliburComponentModel handleEvent( String event, String curStateId,
        PageRequest request ) throws ExcaliburException
	{
		if(DiscoveryConstants.DEBUG) CommonFunc.debug("Inside SDMSpecificationsHandler.handleEvent curStateId="+curStateId+" event="+event);
        SDMSpecificationsModel model = null;
        try
		{
			if (this.eventTargetedForThisComponent(request))
			{
				// A missing event is handled exactly like "noop".
				if (event == null)
					event = "noop";

                if (event.equalsIgnoreCase("noop"))
				{
                    model = this.getModel(curStateId, request);
                    if (model == null)
                        model = (SDMSpecificationsModel)this.doInitModel(curStateId, request);
				}
                else if(event.equalsIgnoreCase("load"))
				{
					model = (SDMSpecificationsModel)this.doInitModel(curStateId, request);
				}
				else
				{
					if(DiscoveryConstants.DEBUG) CommonFunc.debug("returning saved model for curStateId="+curStateId);
                    model = this.getModel(curStateId, request);
				}
			}
			else
			{
                model = this.getModel(curStateId, request);
            }
        }
        catch(Exception e)
		{
	    	e.printStackTrace();
            // Checked and unchecked failures alike are rethrown with an "eXcalibur: " prefix on
            // the message.
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}

		return model;
    }

	private SDMSpecificationsModel getModel(String stateID, PageRequest request)	throws ExcaliburException ,XDException
	{
		SDMSpecificationsModel aModel = (SDMSpecificationsModel)ExcaliburUtil.getModel(stateID,
		 	this._handler.getComponentName(), request);
		if (aModel == null)
        {
			aModel = (SDMSpecificationsModel)ExcaliburUtil.getModel(this._handler.getComponentName(), request);
			// Logged on every state-scoped miss, even when the fallback then succeeds.
			if(DiscoveryConstants.DEBUG) CommonFunc.debug("Could not get SDMSpecificationsModel for state=" + stateID);
			if (aModel != null)
				if(DiscoveryConstants.DEBUG) CommonFunc.debug("Retrieved SDMSpecificationsModel from the session");
		}
		return aModel;
	}


	// initializes the model for the technical specifications sub page to display
	// the specs
    public ExcaliburComponentModel doInitModel(String uiStateID, PageRequest request) throws Exception
    {
        if(DiscoveryConstants.DEBUG) CommonFunc.debug("Inside SDMSpecificationsEventHandler.doInitModel curStateId="+uiStateID);

        SDMSpecificationsModel aModel = null;
        //returns the "page" parameter of the request
	    String pageName = ExcaliburUtil.getParameter(request, this._handler, "page");
		//get itemDetailsHeaderModel from header Model at current state ID
        SDMItemDetailsHeaderModel headerModel = null;
		// The header component must have stored its model under the same state ID. A failure here,
		// as in the try below, reaches handleEvent.
		headerModel = (SDMItemDetailsHeaderModel)ExcaliburUtil.getModel(uiStateID,
			SDM_HEADER_COMPONENT, request);

		SDMItem curSDMItem = headerModel.getsdmitem();
		try{
			//get the saved XD connection from the request
			XDConnection xdconn = UIHelper.getSavedXDConnection( request );
			XDForm curForm = null;
			XDObject specObj = null;
			String pathStr = "";
			String specNameAlias = null;
			XDForm specForm = null;



			ModelManager manager = getModelManager(request);
			if (manager.getDiscoverySystemConfigurations().isAvailable()) {
				DiscoverySystemConfig config = manager.getDiscoverySystemConfigurations();
				if (config == null) {
					if (DiscoveryConstants.DEBUG) {
						CommonFunc.debug("ItemDetails::getItemDetails - DiscoverySystemConfig object is NULL!");
					}
					return null;
				}

				// The item type is matched case-insensitively; a null or empty one is MI, as in the
				// header. Any type other than MI, SI or II leaves specNameAlias null.
				String itemType = curSDMItem.getitemType();
				if (itemType == null || itemType.length() <= 0)
					itemType = "MI";
				if (itemType.equalsIgnoreCase("MI")) {
					specNameAlias = "CSM_MANU_ITEM_SPEC";
				}
				if (itemType.equalsIgnoreCase("SI")) {
					specNameAlias = "CSM_SUPPLIER_ITEM_SPEC";
				}
				if (itemType.equalsIgnoreCase("II")) {
					specNameAlias = "CSM_INTERNAL_ITEM_SPEC";
				}
				//Look up the technical specification through the Form for the item's type
				curForm = config.getXDFormByAlias(specNameAlias, xdconn.getXDClassByDBName("CDM_SUPPLEMENTAL_INFO"), true, true, false);

				//Link to technical specification should be grabbed from the sdmitem object
				String specLink = curSDMItem.getspecObjID();
				// With no spec object ID, an empty model is stored, holding a null spec item and
				// an empty path. SDMSpecificationsXMLData.toXML then writes nothing for it.
				if (specLink == null){
					if(DiscoveryConstants.DEBUG) CommonFunc.debug("SDMSpecificationsEventHandler::doInitModel - sdmitem.getspecObjID method returned NULL --- ERROR!");
					aModel = new SDMSpecificationsModel (xdconn, pageName, null, "");
		            ExcaliburUtil.setModel(uiStateID, this._handler.getComponentName(), request, aModel);
					return aModel;
				}

				curForm.setObjectIDProperty(specLink);

				XDItemSet curItemSet = curForm.getXDItemSet();
				curItemSet.executeQuery();
				XDClass cls = null;
				// Only the first row of the query is used, and its most specific class drives the
				// second lookup.
				specObj = curItemSet.getXDItem(0);
				cls = specObj.getBottomXDClass();

				// The labels of the classes from getParentPath are joined with "->". For example,
				// labels A, B and C give "A->B->C", a single class gives "A", and an empty array
				// leaves "".
				XDClass[] path = cls.getParentPath(curForm.getOwningXDClass());
				for (int i = 0; i < path.length; ++i)
				{

			        pathStr += path[i].getLabel();
			        if (i < path.length - 1)
					pathStr += "->" ;
				}

				if(DiscoveryConstants.DEBUG) CommonFunc.debug("Rows return:" + curItemSet.getNumberOfRows() +
				" Sql Query for technical spec in Item Details ++++" + curItemSet.getSQL());

				if(DiscoveryConstants.DEBUG) CommonFunc.debug("Changing XDClass to Supplemental Information and find bottom class:"+cls);

				// The form used to read the actual specification values belongs to the item's
				// bottom class, not to the supplemental-info class.
				specForm = config.getXDFormByAlias("CSM_ITEM_SPEC", cls, true, true, false);
			}


			// specForm stays null when the configuration reports not available, so aModel remains
			// null.
			if (specForm != null)
			{
				specForm.setObjectIDProperty(specObj.getObjectID());
				XDItemSet itemSet = specForm.getXDItemSet();
				itemSet.executeQuery();
				if(DiscoveryConstants.DEBUG) CommonFunc.debug("Rows return:" + itemSet.getNumberOfRows() +
				" Sql Query for technical spec in Item Details ++++" + itemSet.getSQL());
				// A query with zero rows also leaves aModel null.
				if (itemSet.getNumberOfRows() > 0){
					aModel = new SDMSpecificationsModel (xdconn, pageName, itemSet.getXDItem(0), pathStr);
				}
			}
	      	// The model is stored even when it is null, replacing any earlier model for this state
	      	// ID.
	      	ExcaliburUtil.setModel(uiStateID, this._handler.getComponentName(), request, aModel);
		}
		catch(Exception e){
			if(DiscoveryConstants.DEBUG) CommonFunc.debug("Error in finding the technical spec");
			e.printStackTrace();
			// The exception is logged and rethrown unchanged, and handleEvent then wraps it.
			throw e;
		}
		return aModel;

    }
	
	/**
	 * Throws what SessionUtils throws.
	 */
	private ModelManager getModelManager(PageRequest pageRequest) throws Exception
	{
		HttpServletRequest httpRequest = pageRequest.getServletRequest();
		ModelManager manager = null;
		try
		{
		  manager = SessionUtils.getModelManager(httpRequest);
		}
		catch( Exception e )
		{
		   e.printStackTrace();
		   throw e;
		}
		return manager;
	}

	/**
	 * Returns false for every event.
	 */
	public boolean handlRedirectEvents ( String eventName, String uiStateId, PageRequest pageRequest )
        throws Exception
    {
        return false;
    }


}
