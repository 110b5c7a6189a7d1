/*
 * Renders the cross-reference model as XML under a CrossReferences element. The current item
 * becomes one ManufacturerItemNo, SupplierItemNo or InternalItemNo element. For the
 * loadCrossReferences event, each linked item in the model's id table is written as a child
 * element inside it, with the tag chosen by its type letter. The event name is read once from the
 * request when the object is built.
 */
package com.i2.srm.ui.csm.module.SDMItemCrossRef;

import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Set;

public class SDMCrossRefXMLData extends ExcaliburXMLData
{
	
	SDMCrossRefModel _model = null;
	SDMCrossRefComponent _comp = null;
	String manufacturerId = null;
	String supplierId = null;
	String internalId = null;
	String crossReferencesTag = "CrossReferences";
	String manufacturerItemNoTag = "ManufacturerItemNo";
	String supplierItemNoTag = "SupplierItemNo";
	String internalItemNoTag = "InternalItemNo";
	String itemTypeTag = "itemType";
	String objectIDTag = "ObjectID";
	String valueTag = "Value";
	String eventName = null;
	/**
	 * Stays null unless the event is loadCrossReferences, in which case toXML fills it from the
	 * model.
	 */
	Hashtable itemIds = null;
   

	public SDMCrossRefXMLData(PageRequest pagerequest, SDMCrossRefModel model, SDMCrossRefComponent comp)
	{
		super(comp, pagerequest);
		_model = model;
		_comp = comp;
		CommonFunc.debug("Inside the XMLData:model "+_model);
		CommonFunc.debug("Inside the XMLData:event "+ _comp.getEvent( pagerequest) );
		// Captured at construction, so toXML follows the event of the request this object was
		// built for.
		eventName = _comp.getEvent( pagerequest);
		
	
	}
	/**
     * Method toXML 
     * <p>
     * @param xmldata
     *            This is the XML data object that will contain all of the XML data
     *            fetched or persistd from the various othef models.
     */ 
	public void toXML( XMLData xmldata ) throws Exception
	{
		CommonFunc.debug("The content type in XML "+_model.getContentType());
		if(eventName.equals("loadCrossReferences"))
		{
			itemIds = _model.getItemIds();
		}
		CommonFunc.debug("The item set in XML data: "+itemIds);
		    	
			xmldata.addStartTag(crossReferencesTag);
		
					
			// Exact equality is used here, unlike the handler's substring tests, so only a content
			// type equal to a constant picks the current item's id.
			if(_model.getContentType().equals(DiscoveryConstants.MANU_ITEM_WITH_SPEC))
			{
				manufacturerId = _model.getManufacturerId();
			    CommonFunc.debug("man id:inside "+manufacturerId);		
		
			}
			
			if(_model.getContentType().equals(DiscoveryConstants.SUPP_ITEM_WITH_SPEC))
			{
				supplierId = _model.getSupplierId();
			    CommonFunc.debug("supp id:inside "+supplierId);		
		
			}
			if(_model.getContentType().equals(DiscoveryConstants.INT_ITEM_WITH_SPEC))
			{
				internalId = _model.getInternalId();
			    CommonFunc.debug("int id:inside "+internalId);		
		
			}
	        CommonFunc.debug("man id: "+manufacturerId);
		    CommonFunc.debug("supp id: "+supplierId);
		    CommonFunc.debug("int id: "+internalId);
		    
		    	// One attribute table is shared by every element opened for the current item, so a
		    	// later element would also carry the Value and itemType set for an earlier one.
		    	java.util.Hashtable ht = new java.util.Hashtable();
		    	if(_model.getItemObjId() != null)
		    	{
		    		ht.put(objectIDTag,_model.getItemObjId());
		    	}
		    	if(manufacturerId != null)
		    	{
			    	CommonFunc.debug("inside the man type");
			    	ht.put(valueTag,manufacturerId);
	    		ht.put(itemTypeTag,"M");
	    		
	    		xmldata.addStartTag(manufacturerItemNoTag,ht);	
		    	}
	    		if(supplierId != null)
	    	{
	    		ht.put(valueTag,supplierId);
	    		ht.put(itemTypeTag,"S");
	    		xmldata.addStartTag(supplierItemNoTag,ht);	
	    	}
	    	if(internalId != null)
	    {
	    	ht.put(valueTag,internalId);
	    	ht.put(itemTypeTag,"I");
	    	
			xmldata.addStartTag(internalItemNoTag,ht);
	    }
	 	    
			// Runs before the current item's end tag is written, so the linked items become
			// children of that element; for example, a manufacturer item linked to one supplier
			// item gives CrossReferences, then ManufacturerItemNo with itemType M, containing
			// SupplierItemNo with itemType S.
			if(eventName.equals("loadCrossReferences"))
			{
				CommonFunc.debug("inside the load Cross ref XML data");
		 		
		        // Hashtable iteration order is unspecified, so the order of the linked elements
		        // can vary between runs.
		        Set keys = itemIds.keySet();
				java.util.Iterator it = keys.iterator();
				while (it.hasNext())
				{
					String key = (String)it.next();
					String[] typeAndObjId = (String[])itemIds.get(key);
					Hashtable htToAdd = new Hashtable(); 
					htToAdd.put(valueTag,key);
					htToAdd.put(itemTypeTag,typeAndObjId[0]);
					htToAdd.put(objectIDTag,typeAndObjId[1]);
					
					if (typeAndObjId[0].equalsIgnoreCase("S"))// SUPP
					{
						xmldata.addStartTag(supplierItemNoTag,htToAdd);
						xmldata.addEndTag(supplierItemNoTag);
					}
					if (typeAndObjId[0].equalsIgnoreCase("I"))
					{
						xmldata.addStartTag(internalItemNoTag,htToAdd);
						xmldata.addEndTag(internalItemNoTag);
					}
					if (typeAndObjId[0].equalsIgnoreCase("M"))
					{
						xmldata.addStartTag(manufacturerItemNoTag,htToAdd);
						xmldata.addEndTag(manufacturerItemNoTag);
					}
                   
				}
			}
		  // Closes the current item's element only after its linked children, matching the start
		  // tags opened above.
		  if(manufacturerId != null)
		  {
		    	xmldata.addEndTag(manufacturerItemNoTag);
		  }
		  if(supplierId != null)
		  {
		    xmldata.addEndTag(supplierItemNoTag);
		  }
		  if(internalId != null)
		  {
		   xmldata.addEndTag(internalItemNoTag);
		  }
		  
		  xmldata.addEndTag(crossReferencesTag);
			  
    }

	
}
