/*
 * Handles the "load" and "loadCrossReferences" events for an item cross-reference view, building
 * an SDMCrossRefModel from request parameters. For "load" it looks up the item's CDM_ITEM_ID from
 * the objectId parameter. For "loadCrossReferences" it takes the itemID parameter and queries the
 * two link classes that tie that item's type to the other two types, collecting each linked item's
 * id, type letter and object id. The conn field is set by getItemID, or by getItemSetsforID when
 * still null, and is passed into each model. Which item type applies is chosen by substring tests
 * of the ContentType parameter against DiscoveryConstants.
 */
package com.i2.srm.ui.csm.module.SDMItemCrossRef;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.common.DiscoveryException;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Comment for <code>SDMCrossRefEventHandler</code>: 
 * This class handles the events load and loadCrossReferences.
 * The responsibility of doing some page filtering,processing and post processing before and after
 * calling the model is given to the eventhandler.
 */
public class SDMCrossRefEventHandler extends ExcaliburEventHandler
{
	
	/**
	 * Holds the last model built by doInitModel or doGetCrossReferences; handleEvent declares a
	 * local of the same name, so it never reads this field.
	 */
	public SDMCrossRefModel refModel = null;
  
    /**
     * Session model manager; getItemID always fills it, getItemSetsforID only when conn is still
     * null.
     */
    private ModelManager model = null;

    /**
     * Connection used by the lookups and handed to each new SDMCrossRefModel; it stays on the
     * handler between calls.
     */
    private XDConnection conn = null;
    
    
    /**
     * Database names of the three item classes; getItemSetsforID compares the classes that link
     * pointers target against these.
     */
    private static String MI_CLASS_DBNAME = "CDM_MANUFACTURER_ITEM";
    
    private static String SI_CLASS_DBNAME = "CDM_SUPPLIER_ITEM";
    
    private static String EI_CLASS_DBNAME = "CDM_INTERNAL_ITEM";
    
    /**
     * Link classes, each joining two item types; getItemSetsforID queries the two that involve the
     * current item's type.
     */
    private static String MI_TO_SI_DBNAME = "CDM_MI_TO_SI";
    
    private static String EI_TO_MI_DBNAME = "CDM_EI_TO_MI";
    
    private static String EI_TO_SI_DBNAME = "CDM_EI_TO_SI";
    
    private static String MANU_ITEM_SPEC_XDFORM = "CSM_MANU_ITEM_SPEC";
    
    private static String SUPP_ITEM_SPEC_XDFORM = "CSM_SUPPLIER_ITEM_SPEC";
    
    private static String INT_ITEM_SPEC_XDFORM = "CSM_INTERNAL_ITEM_SPEC";
    
    public SDMCrossRefEventHandler(ExcaliburComponent excaliburComponent)
    {
        super(excaliburComponent);
    }


    /**
     * @see com.i2.ui.excalibur.ExcaliburEventHandler#handleEvent(java.lang.String, java.lang.String, com.i2.webdriver.rwadmin.pages.PageRequest)
     */
    public ExcaliburComponentModel handleEvent(String event, String id,
        PageRequest request) throws ExcaliburException {
        // This local shadows the refModel field, so it is null at both checks below and each
        // matching event builds a fresh model.
        SDMCrossRefModel refModel = null;
       // A failure is printed and passed on; an event other than the two handled here returns null.
       try{
        CommonFunc.debug( "Inside the event handler: " + event);
        // Event names match case-insensitively; a null event raises a NullPointerException, which
        // the catch turns into an ExcaliburException.
        if (event.equalsIgnoreCase("load") && (refModel == null) ) {
        	 refModel = (SDMCrossRefModel) doInitModel(id, request);
           
        }
        if (event.equalsIgnoreCase("loadCrossReferences") && (refModel == null) ) {
        	    refModel = (SDMCrossRefModel) doGetCrossReferences(id, request);
           
        }
    }catch (Exception e) {
        	e.printStackTrace();
        	throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
	    return refModel;
    }
    
    /**
     * Method doInitModel
     * <p>
     * 
     * @param       String
     *                  The state id.
     * @param       PageRequest
     *                  The incoming page request.
     */
    //This function inits the model with the values Content Type and the item ID.
    public ExcaliburComponentModel doInitModel(String stateId,
            PageRequest request) throws Exception {
        CommonFunc.debug("Inside the doInitModel :"+stateId);
      
    		System.out.println("\n @@@@@@@@@@ Inside the SDMCrossRefEventHandler, doInitModel... @@@@@@@@@@ \n");
    		
    		// Must run before the model is built, because getItemID sets conn, which the
    		// constructor below receives.
    		String id = getItemID(request);
    		
    		CommonFunc.debug("Inside the itemid :"+id);
    		
    		String objID = request.getParameter("objectId");
    		
    		System.out.println(" DOINITMODEL:: itemid = "+id+", itemobjid= "+objID);
				
				refModel = new SDMCrossRefModel(conn,request.getParameter("ContentType"),id);        
				
				refModel.setContentType(request.getParameter("ContentType"));
					
				
				
				// The three tests are independent substring checks, so a content type containing
				// more than one constant sets more than one id; a missing ContentType parameter
				// throws NullPointerException here.
				if(request.getParameter("ContentType").indexOf(DiscoveryConstants.MANU_ITEM_WITH_SPEC) !=-1)
				{
					
					refModel.setManufacturerId(id);
					
					
				}
				if(request.getParameter("ContentType").indexOf(DiscoveryConstants.SUPP_ITEM_WITH_SPEC) !=-1)
				{
					
					refModel.setSupplierId(id);
					
					
					
				}
				if(request.getParameter("ContentType").indexOf(DiscoveryConstants.INT_ITEM_WITH_SPEC) !=-1)
				{
					
					refModel.setInternalId(id);
					
					
					
				}
				
				// Stored as given so that toXML can write it as the ObjectID attribute of the
				// current item's element.
				refModel.setItemObjId(objID);
				
				return refModel;
			
    }

   //This function takes the itemID and the contentype and gets the pointed item ids.
	public ExcaliburComponentModel doGetCrossReferences(String stateId,
            PageRequest request) throws Exception {
        CommonFunc.debug("Inside the doGetCrossReferences :"+stateId);
				        		
			// Unlike doInitModel, the id is taken straight from the itemID parameter with no
			// CDM_ITEM lookup.
			String item_ID = request.getParameter("itemID");
			
			// Runs before the model is built because getItemSetsforID opens conn when it is still
			// null; the table maps each linked item's CDM_ITEM_ID to its type letter and object
			// id.
			Hashtable itemDetails = getItemSetsforID(item_ID,request.getParameter("ContentType"),request);
			
			refModel = new SDMCrossRefModel(conn,request.getParameter("ContentType"),item_ID);        
			
			refModel.setContentType(request.getParameter("ContentType"));
			
			refModel.setItemIds(itemDetails);
			
			if(request.getParameter("ContentType").indexOf(DiscoveryConstants.MANU_ITEM_WITH_SPEC) !=-1)
			{
				
				refModel.setManufacturerId(item_ID);
				
				
			}
			if(request.getParameter("ContentType").indexOf(DiscoveryConstants.SUPP_ITEM_WITH_SPEC) !=-1)
			{
				
				refModel.setSupplierId(item_ID);
				
				
				
			}
			if(request.getParameter("ContentType").indexOf(DiscoveryConstants.INT_ITEM_WITH_SPEC) !=-1)
			{
				
				refModel.setInternalId(item_ID);
				
				
				
			}
			
			return refModel;
			
    }
   
    
    /**
     * The given event is preprocessed or post processed here. The concrete classes should implement this method for appropriate
     * functionalities. If the derived class gets it's processing done fully here, then it should
     * return false.  
     * 
     * @param event The name of the event whose processing is to be done 
     * @param id The id of the component to which the initialization data is passed
     * @param request The page request object.
     * @return boolean return false
     */
	
	public boolean handlRedirectEvents( String event, String id, PageRequest request ) 
	throws Exception
    {
	
      CommonFunc.debug( "Inside the handleredirect event" );
           

        return false;
       
	}
	
	/**
	 * Passes on what the session lookup throws. In getItemSetsforID the catch-all swallows it.
	 */
	private ModelManager getModelManager( PageRequest request ) throws Exception
    {
        ModelManager lModel = null;
     
        HttpServletRequest  servlet = request.getServletRequest();
        try
        {
            lModel = SessionUtils.getModelManager(servlet);
            
        }
        catch(Exception discExp)
        {
            discExp.printStackTrace();
            throw discExp;
        }
        return lModel;
     
    }
    
    /**
     * Looks up the objectId request parameter in CDM_ITEM and returns its CDM_ITEM_ID. It also
     * sets the model and conn fields. An XDException or DiscoveryException is printed and passed on.
     */
    public String getItemID(PageRequest request) throws Exception
    {
    	String aItemId = null;
		
		try{
			String lItemObjId = request.getParameter("objectId");
			String lClassName = request.getParameter("ClassName");
			CommonFunc.debug("item objid: "+lItemObjId+"class name: "+lClassName);
			System.out.println(" GETIDFROMSUPPLEMENTALINFO:: item objid = "+lItemObjId+", "+"class name = "+lClassName);
			model = getModelManager(request);
			
			// Replaced on every call, so the connection from the current session overrides any
			// earlier one on this handler.
			conn = model.getConnection();
						
			System.out.println("connection DB name :"+conn.getDBLabel());
			
			XDForm cdmItemXDForm = conn.getXDClassByDBName( "CDM_ITEM" ).getDefaultXDForm();
			
       // Narrows the CDM_ITEM query to the single object named by the objectId parameter.
       cdmItemXDForm.setObjectIDProperty(lItemObjId);
        XDItemSet cdmItemXDItemSet = cdmItemXDForm.getXDItemSet();
        int noOfRows = cdmItemXDItemSet.executeQuery();
        System.out.println(" GETIDFROMSUPPLEMENTALINFO:: noOfRows = "+noOfRows);
				
        XDFormProperty itemIDProp = cdmItemXDForm.getXDFormPropertyByDBName( "CDM_ITEM_ID" );
        // Reads row 0 whatever noOfRows is, so this relies on objectId naming an existing CDM_ITEM
        // row.
        aItemId= (cdmItemXDItemSet.getXDItem(0).getStringValue( itemIDProp ));
        CommonFunc.debug("The CDM_ITEM_ID column value: "+ aItemId);
        
        System.out.println(" GETIDFROMSUPPLEMENTALINFO:: itemObjId = "+lItemObjId+", itemId = "+aItemId);
        
        
		}catch(XDException xde){
			xde.printStackTrace();
			CommonFunc.debug("Error in getXDItemSetForSupplemental "+xde);
			throw xde;
        }catch(DiscoveryException de){
		de.printStackTrace();
		CommonFunc.debug("Error in getXDItemSetForSupplemental "+de);
		throw de;
        }
        return aItemId;
       
    }
	
	/**
	 * Returns a table keyed by linked item CDM_ITEM_ID whose values are two-element arrays of type
	 * letter and object id; a failure in one pass is logged and skipped, so the table may be
	 * partial or empty but is never null.
	 */
	public Hashtable getItemSetsforID(String id, String contentType,PageRequest request)
    {
		String itemType = null;
		
		String objectId = null;
		
		
		XDFormProperty ptrProp = null;
		
		
		Hashtable ids = new Hashtable();

		// Holds the current item's own class for the filter test below; it starts as the
		// manufacturer class and is reassigned on each pointer property seen for the content type.
		String tableName = MI_CLASS_DBNAME;
		
		
		String className = null;
		
		
		// Two passes: one per link class relating this item type to the other two types
		for(int i =0;i<2;i++)
		
		{
		    try 
				{
				   
				    CommonFunc.debug("The id in getItemSetforID: "+id);
				    CommonFunc.debug("The contentType in getItemSetforID: "+contentType);
				    CommonFunc.debug("The connection is alive: "+conn);
				    // Taken when this runs before getItemID on the handler, as in
				    // doGetCrossReferences.
				    if(conn == null)
				    {
				    	model = getModelManager(request);
				    
						conn = model.getConnection();
						
					}
					
						// Pass 0 and pass 1 pick the link classes: manufacturer gives CDM_MI_TO_SI
						// then CDM_EI_TO_MI, supplier gives CDM_MI_TO_SI then CDM_EI_TO_SI,
						// internal gives CDM_EI_TO_SI then CDM_EI_TO_MI.
						if(contentType.indexOf(DiscoveryConstants.MANU_ITEM_WITH_SPEC) != -1)
						{
							if(i==0)
							{
								className = MI_TO_SI_DBNAME;
							}
							else
							{
								className = EI_TO_MI_DBNAME;
							}
							
						}
					
						if(contentType.indexOf(DiscoveryConstants.SUPP_ITEM_WITH_SPEC) != -1)
						{
							if(i==0)
							{
								className = MI_TO_SI_DBNAME;
							}
							else
							{
								className = EI_TO_SI_DBNAME;
							}
						}
					
						if(contentType.indexOf(DiscoveryConstants.INT_ITEM_WITH_SPEC) != -1)
						{
							if(i==0)
							{
								className = EI_TO_SI_DBNAME;
							}
							else
							{
								className = EI_TO_MI_DBNAME;
							}
						}
						
						
					XDForm linkDefaultForm = conn.getXDClassByDBName( className ).getDefaultXDForm();
					XDItemSet itemSetFortheID = linkDefaultForm.getXDItemSet();
					
				    XDFormProperty[] props = linkDefaultForm.getExpandedXDFormProperties(true); 
				    
				    
				    
				    // One scan does two jobs: pointer properties choose the target side and its
				    // type letter, and the CDM_ITEM_ID property under the pointer to the item's
				    // own class receives the id as the query filter.
				    for ( int ii = 0; ii < props.length; ii++ )
                    {
                     if(props[ii].isPointer())
						{
						CommonFunc.debug("the owing class: "+(props[ii].getPointedAtXDClass().getDBName()));
                        if(contentType.indexOf(DiscoveryConstants.MANU_ITEM_WITH_SPEC) != -1)
                        {
                        	
								// For a manufacturer item the target is whichever pointer leads to
								// the supplier or internal class; its CDM_ITEM_ID becomes ptrProp,
								// read from each result row. For example, pass 0 over CDM_MI_TO_SI
								// yields type "S" and pass 1 over CDM_EI_TO_MI yields type "I".
								if(props[ii].getPointedAtXDClass().getDBName().equals(SI_CLASS_DBNAME) || props[ii].getPointedAtXDClass().getDBName().equals(EI_CLASS_DBNAME))
								{
									ptrProp = (XDFormProperty)(props[ii].getPointedPrimaryKeyByDBName( "CDM_ITEM_ID" ));	
									
								}
								if (props[ii].getPointedAtXDClass().getDBName().equals(SI_CLASS_DBNAME))
								{
									itemType = "S";
								}
								
								if (props[ii].getPointedAtXDClass().getDBName().equals(EI_CLASS_DBNAME))
								{
									itemType = "I";
								}
								tableName = MI_CLASS_DBNAME;
							
						}	
                        if(contentType.indexOf(DiscoveryConstants.SUPP_ITEM_WITH_SPEC) != -1)
                        {
                   
								if(props[ii].getPointedAtXDClass().getDBName().equals(EI_CLASS_DBNAME) || props[ii].getPointedAtXDClass().getDBName().equals(MI_CLASS_DBNAME))
								{
									ptrProp = (XDFormProperty)(props[ii].getPointedPrimaryKeyByDBName( "CDM_ITEM_ID" ));
									
								}
								if (props[ii].getPointedAtXDClass().getDBName().equals(EI_CLASS_DBNAME))
								{
									itemType = "I";
								}
								if (props[ii].getPointedAtXDClass().getDBName().equals(MI_CLASS_DBNAME))
								{
									itemType = "M";
								}
								tableName = SI_CLASS_DBNAME;
							
						}	
						if(contentType.indexOf(DiscoveryConstants.INT_ITEM_WITH_SPEC) != -1)
                        {
							
								if(props[ii].getPointedAtXDClass().getDBName().equals(SI_CLASS_DBNAME) || props[ii].getPointedAtXDClass().getDBName().equals(MI_CLASS_DBNAME))
								{
									ptrProp = (XDFormProperty)(props[ii].getPointedPrimaryKeyByDBName( "CDM_ITEM_ID" ));
									
								}
								if (props[ii].getPointedAtXDClass().getDBName().equals(MI_CLASS_DBNAME))
								{
									itemType = "M";
								}
								if (props[ii].getPointedAtXDClass().getDBName().equals(SI_CLASS_DBNAME))
								{
									itemType = "S";
								}
								
								tableName = EI_CLASS_DBNAME;
							
						}	
						
						
						
                      }
                      
						// Setting the id on the CDM_ITEM_ID reached through the pointer to the own
						// class restricts the query to links from this item; tableName reflects
						// the content type only after a pointer property has been passed in this
						// loop.
						if(props[ii].getDBName().equals("CDM_ITEM_ID") &&(props[ii].getTopPointerXDProperty().getPointedAtXDClass().getDBName()).equals(tableName))
						{ 
								CommonFunc.debug("setting the string");
															
							props[ii].setStringValue(id);
							
						}
                    }
						
						// Each row is one link; its target CDM_ITEM_ID is the key, so a target
						// seen twice, in one pass or across both, keeps only the last entry.
						int total_rows = itemSetFortheID.executeQuery();
						CommonFunc.debug("The execute query:getItemSetsforID "+total_rows);
						for(int jj =0;jj< total_rows;jj++)
						{
							XDItem aRow = itemSetFortheID.getXDItem(jj);
							objectId =getPtrObjectID(aRow, ptrProp);
								
							String[] allIds = {itemType,objectId};
								
							ids.put(aRow.getStringValue( ptrProp ),allIds); 
						
						}
				   }
				   catch(Exception e) 
				   {
					// A failure ends only the current pass; the loop goes on and entries already
					// gathered stay in the table.
					e.printStackTrace();
						CommonFunc.debug("Error in getItemSetsforID: "+e);
				   }
		}
    return ids;
   }
	
	public String getPtrObjectID(XDItem aRow,XDFormProperty ptrProp) throws XDException
	{
		
	XDObject ptrObj = null;
	
	  // The object id comes from the row's pointer value for the property that owns ptrProp; when
	  // ptrProp is null or not a pointed primary key, null is returned.
	  if (ptrProp != null && ptrProp.isPointedPrimaryKey())
	{
		ptrObj = aRow.getPointerValue( (XDFormProperty) (ptrProp.getPointerXDProperty()) );
	}
	String objId = null;
	if(ptrObj!=null)
	{
		objId = ptrObj.getObjectID();
	
	}	
	CommonFunc.debug("SDMCrossRefEventHandler:: getPtrObjectID :"+objId);
	return objId;
	}
	
}
