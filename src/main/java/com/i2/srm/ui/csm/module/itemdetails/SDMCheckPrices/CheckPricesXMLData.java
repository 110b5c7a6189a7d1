package com.i2.srm.ui.csm.module.itemdetails.SDMCheckPrices;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDProperty;
import com.i2.srm.coreservices.framework.client.cci.dispatcher.RequestProcessor;
import com.i2.srm.coreservices.framework.common.model.Command;
import com.i2.srm.coreservices.framework.common.protocol.ServiceProtocolInfo;
import com.i2.srm.ui.csm.common.DiscoveryClasses;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.common.DiscoveryException;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.srm.ui.csm.common.HrefCollection;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.itemdetails.SDMItem;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class CheckPricesXMLData extends ExcaliburXMLData{
	
	/**
	 * Set only by getItemToOrgOBJ_IDsFromHTMLResult and overwritten on every call, so they
	 * describe the last item passed to it. Callers treat null as "no such association".
	 */
	private String _mfrItemToMfrOrgOBJ_ID				= null;
	private String _splItemToSplOrgOBJ_ID				= null;
	private String _internalItemToOrgOBJ_ID			= null;
	
	public static final String T_HEADER_ITEM_INFO		= "HeaderItemInfo";
	public static final String T_PROPERTY				= "Property";
	public static final String T_PRICE_TYPES			= "PriceTypes";
	public static final String T_PRICE_TYPE				= "PriceType";
	public static final String T_SELECTED_TAB			= "SelectedTab";
	public static final String T_ITEM_TYPE				= "ItemType";
	
	protected CheckPricesModel _model;
	protected ModelManager _mm = null;
	protected String tabCode = "";
	protected String invokedComponent = "";
	PageRequest pageRequest = null;
	
	public CheckPricesXMLData(PageRequest request,
				CheckPricesModel model,CheckPricesComponent c) {
			super(c, request);
			pageRequest = request;
			_model = model;
			tabCode = request.getParameter("tabCode");
			invokedComponent = request.getParameter("invokedComponent");
	}		
		
		
	/**
	 * Writes three parts in order: the SelectedTab element, the ITEM_INFOS header block, and the
	 * PriceTypes list.
	 */
	@Override
		public void toXML(XMLData xmldata) throws Exception 
	     {
			Output.write(" in CheckPricesXMLData generateXML",5);

			// Must run before addHeaderItemInfo and getPricingOptions, which both read _mm.
			initModelManager();
			Hashtable componenHash = new Hashtable();
			if (invokedComponent != null)
				componenHash.put("invokedComponent",invokedComponent);
			// SelectedTab is an empty element whose only content is the invokedComponent attribute
			// taken from the request (none when the request has no invokedComponent).
			xmldata.addStartTag(T_SELECTED_TAB, componenHash);
			xmldata.addEndTag(T_SELECTED_TAB);
			
			// Header Information Section 
	        addHeaderItemInfo(xmldata);
	        
	        // Add the pricing optins
	        xmldata.addStartTag(T_PRICE_TYPES);
	        ArrayList slist = getPricingOptions();
	        
	        for (int i = 0; i < slist.size(); i++)
	        {   
	            try {
	            	// The list mixes entries the pricing service returned with String[]
	            	// label/value pairs added by getPricingOptions. An entry that is not a
	            	// String[] fails this cast and is handled in the catch below.
	            	String [] arr = (String [])slist.get(i);
	            	Hashtable pricehash = new Hashtable();
	            	// Without a localized label the value is shown as the name, as in the catch below.
	            	pricehash.put("name",arr[0] != null ? arr[0] : arr[1]);
	            	pricehash.put("value",arr[1]);
	            	xmldata.addStartTag(T_PRICE_TYPE,pricehash );
	            	xmldata.addEndTag(T_PRICE_TYPE);
	            }catch(Exception e) {
	                // entry is a plain price type symbol, not a label/value pair
	                String symbol = (String)slist.get(i);
	                String label =
	                    LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING." + symbol);
	                // If no localized label exists, the raw symbol is shown as the name.
	                if (label == null) {
	                    label = symbol;
	                }
	            	Hashtable pricehash = new Hashtable();
	            	pricehash.put("name",label);
	            	pricehash.put("value",symbol);
	            	xmldata.addStartTag(T_PRICE_TYPE,pricehash );
	            	xmldata.addEndTag(T_PRICE_TYPE);
	            }
	        }
		 	xmldata.addEndTag(T_PRICE_TYPES);
		 	Output.write("XML = " + xmldata.toString());
	     }
	
	
	/**
	     * get Pricing Options. If only one item is selected get price by item 
	     * if more than one item is selected then get price by supplier and/or
	     * manufacturer
	     * 
	     * @return ArrayList
	     * @exception	DiscoveryException
	     * @exception	Exception
	     */
	 private ArrayList getPricingOptions() throws Exception
    {
		ServiceProtocolInfo spi = _mm.getServiceProtocolInfo();
        if (spi == null)
        {
            throw new DiscoveryException("SPI_OBJECT_NULL");
        }
        
        XDConnection conn = _mm.getConnection();
	      String login = ((XDBaseConnection) conn).getXDUser().getLabel();

        //Obtain the GetSupportedPriceTypes command
        spi.getCommand(
            "Pricing",
            "GetSupportedPriceTypes",
            "PriceTypes");

        // instantiate the command variable
        Command command = null;

        SDMItem [] items = _model.getsdmitem();
        int       len = items.length;
        
        // IF THERE IS ONLY ONE ITEM SELECTED
        if (len == 1)
        {
        	// Obtain the GetPriceTypes command by item
            command = spi.getCommand("Pricing",
                "GetPriceTypes",
                "PriceTypes");

            getItemToOrgOBJ_IDsFromHTMLResult(items[0].getxditem());

            if (_mfrItemToMfrOrgOBJ_ID != null)
            {
                // Only associations that exist are sent. A failed set is only logged in debug mode
                // and the request still goes out.
                if (!command.setRequestInputAttribute(
                    "miToMfrID", 
                    _mfrItemToMfrOrgOBJ_ID))
                {
                    if (DiscoveryConstants.DEBUG)
                    {
                        CommonFunc.debug(
                            "Problem setting miToMfrID in the command");
                    }
                }
            }

            if (_splItemToSplOrgOBJ_ID != null)
            {
                if (!command.setRequestInputAttribute(
                    "siToSuppID",
                    _splItemToSplOrgOBJ_ID))
                {
                    if (DiscoveryConstants.DEBUG)
                    {
                        CommonFunc.debug(
                            "Problem setting siToSuppID in the command");
                    }
                }
            }

            if (_internalItemToOrgOBJ_ID != null)
            {
                if (!command.setRequestInputAttribute(
                    "eiToConsID",
                    _internalItemToOrgOBJ_ID))
                {
                    if (DiscoveryConstants.DEBUG)
                    {
                        CommonFunc.debug(
                            "Problem setting eiToConsID in the command");
                    }
                }
            }

            if (!command.setRequestInputAttribute("userName",login))
            {
                if (DiscoveryConstants.DEBUG)
                {
                    CommonFunc.debug(
                        "Problem setting userName in the command");
                }
            }
            
        }
        else
        {
        	// Obtain the GetSupportedPriceTypes command by supplier/manfacturer
        command = spi.getCommand("Pricing",
            "GetSupportedPriceTypes",
            "PriceTypes");
       }

        ArrayList slist = null;

        try
        {
            RequestProcessor rp = new RequestProcessor(conn);
            slist = rp.processRequest(command);
        }
        catch(Exception e)
        {
        	// Any failure of the request surfaces to the caller only as DiscoveryException with
        	// code PCS_EXCEPTION.
        	throw new DiscoveryException("PCS_EXCEPTION");
        }

        // A null result becomes an empty list, so the appends below and the loop in toXML work
        // unchanged.
        if (slist == null)
        {
            slist = new ArrayList(); 
        }

        /* For single item .. add the following with the returned list
           based on the existence of an association
           1. All prices MI
           2. All prices SI
           3. All prices II
           4. Lowest price MI
           5. Lowest price SI
           6. Lowest price II

           For multi items, if at least one of the selected items has
           an association, then add the following
           1. All prices MI
           2. All prices SI
           3. All prices II
           4. Lowest price MI
           5. Lowest price SI
           6. Lowest price II
        */
        if (len == 1)
        {
            // For one item, the entries are appended after the service's own entries, all-prices
            // kinds first, then lowest-price kinds, each only if its association exists. An item
            // with MI and II associations gets ALL_PRICES_MI, ALL_PRICES_II, LOWEST_PRICE_MI,
            // LOWEST_PRICE_II.
            if (_mfrItemToMfrOrgOBJ_ID != null)
            {
                String[] sarr = new String[] {LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.ALL_PRICES_MI"),
                        "ALL_PRICES_MI"};
                slist.add(sarr);
            }

            if (_splItemToSplOrgOBJ_ID != null)
            {
            	String label =
            			LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.ALL_PRICES_SI");
            	String []sarr=new String[2];sarr[0]= label;sarr[1]="ALL_PRICES_SI";
            	slist.add(sarr);
            }

            if (_internalItemToOrgOBJ_ID != null)
            {
            	String label =
            			LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.ALL_PRICES_II");
            	String []sarr=new String[2];sarr[0]= label;sarr[1]="ALL_PRICES_II";
            	slist.add(sarr);
            }

            if (_mfrItemToMfrOrgOBJ_ID != null)
            {
            	String label =
            			LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.LOWEST_PRICE_MI");
            	String []sarr=new String[2];sarr[0]= label;sarr[1]="LOWEST_PRICE_MI";
            	slist.add(sarr);
            }

            if (_splItemToSplOrgOBJ_ID != null)
            {
            	String label =
            			LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.LOWEST_PRICE_SI");
            	String []sarr=new String[2];sarr[0]= label;sarr[1]="LOWEST_PRICE_SI";
            	slist.add(sarr);
            }

            if (_internalItemToOrgOBJ_ID != null)
            {
            	String label =
            			LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.LOWEST_PRICE_II");
            	String []sarr=new String[2];sarr[0]= label;sarr[1]="LOWEST_PRICE_II";
            	slist.add(sarr);
            }
        }
        else if (len > 1)
        {
            /* For multi items, if at least one of the selected items has
               an association, then add the following

               1. All prices MI
               2. All prices SI
               3. All prices II
               4. Lowest price MI
               5. Lowest price SI
               6. Lowest price II
            */

            boolean hasMFES = false;
            boolean hasSPLS = false;
            boolean hasINTS = false;
            for (int i = 0; i < len; i++)
            {
                // This overwrites the three association fields for each item, so after the loop
                // they hold the values of the last item looked at, not of the first.
                getItemToOrgOBJ_IDsFromHTMLResult(items[i].getxditem());

                // The flags are set only in the LOWEST_PRICE blocks, so the ALL_PRICES and
                // LOWEST_PRICE entries of one kind are both added in the same pass, then never
                // again. Entries are grouped by the item where each kind is first found: if item 1
                // has only MI and item 2 only SI, the order is ALL_PRICES_MI, LOWEST_PRICE_MI,
                // ALL_PRICES_SI, LOWEST_PRICE_SI.
                if (!hasMFES && _mfrItemToMfrOrgOBJ_ID != null)
                {
                	String[] sarr = new String[] {LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.ALL_PRICES_MI"),
                            "ALL_PRICES_MI"};
                    slist.add(sarr);
                }
                if (!hasSPLS && _splItemToSplOrgOBJ_ID != null)
                {
                	String label =
                			LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.ALL_PRICES_SI");
                	String []sarr=new String[2];sarr[0]= label;sarr[1]="ALL_PRICES_SI";
                	slist.add(sarr);
                }

                if (!hasINTS && _internalItemToOrgOBJ_ID != null)
                {
                
                	String label =
                			LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.ALL_PRICES_II");
                	String []sarr=new String[2];sarr[0]= label;sarr[1]="ALL_PRICES_II";
                	slist.add(sarr);
                }

                if (!hasMFES && _mfrItemToMfrOrgOBJ_ID != null)
                {
                	String label =
                			LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.LOWEST_PRICE_MI");
                	String []sarr=new String[2];sarr[0]= label;sarr[1]="LOWEST_PRICE_MI";
                	slist.add(sarr);
                    hasMFES = true;
                }

                if (!hasSPLS && _splItemToSplOrgOBJ_ID != null)
                {
                    
                	String label =
                			LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.LOWEST_PRICE_SI");
                	String []sarr=new String[2];sarr[0]= label;sarr[1]="LOWEST_PRICE_SI";
                	slist.add(sarr);
                    hasSPLS = true;
                }

                if (!hasINTS && _internalItemToOrgOBJ_ID != null)
                {
                	String label =
                			LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.LOWEST_PRICE_II");
                	String []sarr=new String[2];sarr[0]= label;sarr[1]="LOWEST_PRICE_II";
                	slist.add(sarr);
                    hasINTS = true;
                }

                // Once all three kinds have been added, the remaining items cannot add anything,
                // so the loop stops.
                if (hasMFES && hasSPLS && hasINTS)
                {
                    break;
                }
            }
        }

        return slist;
    }
	
	
	
	/*
	 * This method fills up the element "HeaderItemInfo" and fills up with attributes needed for the
	 * header part.
	 * 
	 * @param XMLData
	 * @return void
	 * @throws Exception
	 */
	protected void addHeaderItemInfo(XMLData xml) throws Exception {
		 
		// 1. get the items selected in YOur Items Panel that are stored in the model
		  SDMItem [] _items = _model.getsdmitem();
		  
		  // 2. GET THE CONNECTION OBJECT
		  XDBaseConnection _conn           = _mm.getConnection();
		  
		 DiscoverySystemConfig dsc=
				_mm.getDiscoverySystemConfigurations();
		 
		 
		 
		  // This is for the class association 
	      XDClass suppInfoClass=
	      _conn.getXDClassByDBName("CDM_SUPPLEMENTAL_INFO");

	      
	      xml.addStartTag("ITEM_INFOS");
	      
		 // 4. start a for loop to go through all the items
		  for (int i = 0; i < _items.length; i++) {
			  
			  
			  // get the Xitem from the selected Item
			  // This should be a master record
			  int rowno = _items[i].getRowNumber();
			  XDItem  xditem   = _items[i].getxditem();
			  // Items without an XD item are skipped and get no HeaderItemInfo element.
			  if(xditem==null)  continue;
			  String _objid		= null;
			  // get object Id of the Item
			  
			  Hashtable  hash  = new Hashtable();
			  String _itemType = _items[i].getitemType();
			  
			  _objid = xditem.getObjectID();
			  
			  
			  // An item without a type is treated as a manufacturer item.
			  String aType = "MI";
			  if(_itemType != null && _itemType.length() > 0 ){
				  aType = _itemType;
			  }
			  
			  // creating a HeaderItemInfo node
			  hash.put("title",aType);
			  // obj_Id and row_id tie this header block to the selected row.
			  hash.put("obj_Id",_objid);
	  		  hash.put("row_id",rowno+"");
			  xml.addStartTag(T_HEADER_ITEM_INFO,hash);

			  // 5. get properties shown in the header
			  XDFormProperty [] xdformprops = xditem.getXDForm().getExpandedXDFormProperties(false);

			  // 6. get the configured href Collection
			  HrefCollection hrefCollection = _mm.getHrefCollection();
			  
			  
			  List hrefEntryList = new ArrayList();
			  addPictureProperty(xml, xdformprops, xditem);
			  
			  XDFormProperty[] configProps = null;
			  
			  XDForm headerConfig = null;

			  // The item type picks the header form: MI, SI and II map to the manufacturer,
			  // supplier and internal item detail forms. The comparison ignores case.
			  if(aType.equalsIgnoreCase("MI")){
				  headerConfig =
					  dsc.getXDFormByAlias("CSM_MANU_ITEM_DETAILS",suppInfoClass,true,true,false);
					  
				  if(headerConfig == null)
						System.out.println("FORM NULL");
				  else
						System.out.println("FORM NOT NULL");
				}if(aType.equalsIgnoreCase("SI")){
					
					headerConfig =
						dsc.getXDFormByAlias("CSM_SUPPLIER_ITEM_DETAILS",suppInfoClass,true,true,false);
				}if(aType.equalsIgnoreCase("II")){
					headerConfig =
						dsc.getXDFormByAlias("CSM_INTERNAL_ITEM_DETAILS",suppInfoClass,true,true,false);
				}
				  
			  // Without a header form (another item type, or an alias not configured) the header
			  // gets no configured properties.
			  configProps =  headerConfig == null ? new XDFormProperty[0] : headerConfig.getXDFormProperties();
			  
			  if(configProps == null)
				  System.out.println("Header Config NULL");
			  else
				  System.out.println("Header Config not NULL");
			  
			  // db names of the displayable, non-picture properties configured for the header
			  Hashtable hashOfConfigProp = new Hashtable();			  
			  // Builds the set of db names that the header form allows to be shown. Picture
			  // properties are excluded here because addPictureProperty writes the picture on its
			  // own.
			  for (int j = 0; j < configProps.length; j++) {
				  if(!configProps[j].isPicture()){
					  if(!isDisplayed(configProps[j]))
						  continue;
					  
					  hashOfConfigProp.put(  configProps[j].getDBName() , "1");
				  }
				  
			  }
			  
			  // Check if we have any hrefs for the current object  List of HREF Configured Objects
			if(headerConfig != null && hrefCollection != null && hrefCollection.isAvailable())
				hrefEntryList = hrefCollection.getValidHrefProperty(headerConfig);
			  	
			  	// Every header gets a QUANTITY property with value 1.0. It is written after the
			  	// picture and before the configured properties.
			  	hash = new Hashtable();
			  	hash.put("dbname","QUANTITY");
			  	hash.put("label","Qty");
			  	hash.put("datatype", "FLOAT");
			  	hash.put("value", "1.0");
			  	hash.put("alias", "QUANTITY");
			  	
			  	xml.addStartTag("Property", hash);		  		   
			  	xml.addEndTag("Property");
				
				// The picture search used the expanded form properties. Here the plain form
				// properties are used, and their order decides the order of the Property elements.
				xdformprops = xditem.getXDForm().getXDFormProperties();
				
				XDFormProperty xdprop = null;
			  	
				System.out.println("******************** DEBUG HEADER ****************");
				
				
				  // 7. Run a loop to go through all the properties
				  for (int j = 0; j < xdformprops.length; j++) {
					  
					  // Only properties listed in the header form are written, in the item form's
					  // order, not the header form's.
					  if(!hashOfConfigProp.containsKey(xdformprops[j].getDBName()))
						  continue;
					  
					  xdprop = xdformprops[j];
					  					  
					  if(!xdprop.isPicture()){
							
						  if(!isDisplayed(xdprop))
								continue;

						
							System.out.println("***** Displaying the following property in the header" + xdprop);
							// now get all the required attributes that will be needed and build the hash table
							 hash = getXDPropertyAttributes(xdprop,xditem,j,hrefEntryList);
							 if(hash != null){
				  		   xml.addStartTag("Property", hash);		  		   
						   xml.addEndTag("Property");
							 }
					  } 
				  }
	    		
				  xml.addEndTag("HeaderItemInfo");
		  }// end for loop
		  xml.addEndTag("ITEM_INFOS");
	  }
	
	
	
	 protected void addPictureProperty(XMLData xml,XDFormProperty[] props,XDItem xditem)
			  		throws XDException{
		  
		  // Nothing is written when any input is missing or there are no properties.
		  if(xml == null || props == null || props.length <= 0 || xditem == null)
			  return;
		  
		  Hashtable hash = null;
		  for(int i =0;i<props.length;i++){
			  if(!isDisplayed(props[i]))
				  continue;
			  
			  if(!props[i].isPicture())
				  continue;
			  
			  // Only the first displayed picture property is considered. If it has no value, no
			  // picture is written, even when a later picture property has one.
			  String value = xditem.getStringValue(props[i]);
			  if(value == null || value.length() <= 0)
				  return;
			  
			  // now get all the required attributes that will be needed and build the hash table
			  hash = getXDPropertyAttributes(props[i],xditem,i,null);
			  if(hash == null)
				  return;
			  
			  
			  xml.addStartTag("Property", hash);
			  xml.addEndTag("Property");
			  // At most one picture Property element is written per item.
			  return;		  
		  }
		  
	  }
	
	
	/*
	 * This method sets the particular attributes of the XDProperty and 
	 * fills up a Hashtable with the attributes.
	 * 
	 * @param XDFormProperty
	 * @param XDItem
	 * @return Hashtable
	 * @throws XDException
	 */
	protected Hashtable getXDPropertyAttributes
		(XDFormProperty xdprop,XDItem _xditem,int cnt,List hrefEntries)
				throws XDException{
		
		// Returns null only when the property or the item is missing. Callers then skip the
		// Property element.
		if(xdprop == null || _xditem == null)
				return null;
		
		// create a hash table that would be returned with the required values added to it.
		
		Hashtable retHash = new Hashtable();
		
		// get data type
		String datatype = xdprop.getDisplayType().
									toString();
		
		// get db name of the property
		String dbname = xdprop.getDBName();
		
		// get the label of the property
		String label  = xdprop.getLabel();
		
		
		
		// add the required values in the hash table.
		retHash.put("dbname",dbname);
		retHash.put("label",label);
		retHash.put("datatype",datatype);
		
		
		
		// isPicture is added only when true; for other properties the attribute is absent.
		if(xdprop.isPicture())
			retHash.put("isPicture", "true");
		
		// get value of the property from the XDItem
		String value  = _xditem.getStringValue(xdprop);
		// With no value, neither value nor displayValue is set.
		if(value != null){
			retHash.put("value",value);
			int len = xdprop.getDisplayLength();
			// displayValue is the value cut to the display length, added only when the value is
			// longer. With length 10 and a 14-character value, displayValue holds the first 10
			// characters and value the full 14.
			if (value.length() > len)
			  retHash.put("displayValue",value.substring(0,len));
		}
		
		retHash.put("alias",xdprop.getUniqueIdentificationString());
		
		return retHash;							
						
	}
	
	/*
	 * Tells whether the property (and the property it points to, if any)
	 * is visible in the display.
	 */
	protected boolean isDisplayed(XDProperty xdprop)
			throws XDException{
		
		// A property that points to a primary key is hidden when its target is hidden or is itself
		// a pointed primary key.
		if (xdprop.isPointedPrimaryKey() )
	      {
	        XDProperty ptxdprop = xdprop.getPointerXDProperty();
	        if (ptxdprop.isHidden() || ptxdprop.isHiddenFromDisplay()) 
	        {
	          return false;
	        }

	        if (ptxdprop.isPointedPrimaryKey() )
	        {
	          return false;
	        }
	      }
						  
	      // A POINTER-typed property with pointed primary keys is never shown itself.
	      if (xdprop.getDisplayType() ==
	          XDDataTypeENC.POINTER && 
	          xdprop.getPointedPrimaryKeys().length > 0)
	      {
	        return false;
	      }

	      if (xdprop.isHidden() || 
	          xdprop.isHiddenFromDisplay()) 
	        {
	          return false;
	        }
	      
	      return true;
	}
	
	 protected void initModelManager() throws Exception
	  {
	    // The model manager is looked up once per instance.
	    if ( _mm != null )
	      return;

	    HttpServletRequest request = super._request.getServletRequest();
	    ModelManager mm = null;
	    try {
	    	mm = SessionUtils.getModelManager(request);
	    }catch(Exception e)
	    {
	    	e.printStackTrace();
	    	// A failed lookup is thrown on: nothing can be written without _mm.
	    	throw e;
	    };
	    _mm = mm;
	  }
	

	 private void getItemToOrgOBJ_IDsFromHTMLResult(XDItem xditem)
		        throws XDException, DiscoveryException
		    {
	      DiscoveryClasses CLS = _mm.getDiscoveryClasses();
		 if (CLS == null)
		 {
		   throw new DiscoveryException("DISCOVERY_CLASSES_UNDEFINED");
		 }

		 // All three class aliases must be configured. A missing one throws before any association
		 // field is changed.
		 String MFG_ItemToORG_Label = 
		     CLS.getClassLabel("CSM_CLASS_MI_TO_MO");
		 if (MFG_ItemToORG_Label == null)
		 {
		   throw new DiscoveryException("CLASS_ALIAS_UNDEFINED" +
		      "CSM_CLASS_MI_TO_MO");  
		 }

		 String SPL_ItemToORG_Label = 
		     CLS.getClassLabel("CSM_CLASS_SI_TO_SO");
		 if (SPL_ItemToORG_Label == null)
		 {
		   throw new DiscoveryException("CLASS_ALIAS_UNDEFINED" +
		       "CSM_CLASS_SI_TO_SO");  
		 }

		 String INT_ItemToORG_Label = 
		     CLS.getClassLabel("CSM_CLASS_ITEM_TO_CO");
		 if (INT_ItemToORG_Label == null)
		 {
		   throw new DiscoveryException("CLASS_ALIAS_UNDEFINED" +
		       "CSM_CLASS_ITEM_TO_CO");  
		 }

		 _mfrItemToMfrOrgOBJ_ID =
		     CommonFunc.getClassPointerObjId(MFG_ItemToORG_Label, xditem,_mm);

		 _splItemToSplOrgOBJ_ID =
		     CommonFunc.getClassPointerObjId(SPL_ItemToORG_Label, xditem,_mm);

		 _internalItemToOrgOBJ_ID =
		     CommonFunc.getClassPointerObjId(INT_ItemToORG_Label, xditem,_mm);
		}
	
	

}
