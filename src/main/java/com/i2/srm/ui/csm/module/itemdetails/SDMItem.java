package com.i2.srm.ui.csm.module.itemdetails;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.ui.csm.common.ConstantsFactory;
import com.i2.srm.ui.csm.common.DiscoveryException;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;

/**
 * SDM Items- Contacts are connected to components in this class
 */

public class SDMItem
{
	/**
	 * Holds the whole result set; _xditem is the one row of it chosen by the row number during
	 * init.
	 */
	private XDItemSet    _xditemset;// CDM_ITEM
	private XDItem    _xditem;// CDM_ITEM
	private String _mfrPartObjID ;// CDM_MANUFACTURER_ITEM Part OBJID
	private String _suppPartObjID ;// CDM_SUPPLIER_ITEM Part OBJID
	private String _intPartObjID ;// CDM_INTERNAL_ITEM PART OBJID
	private String _mfrObjID ;// Manufacturer OBJID
	private String _suppObjID ;// Supplier OBJID
	private String _consObjID ;// Consumer (Organization) OBJID
	private String _mfrItemID ;// CDM_MANUFACTURER_ITEM Part ID
	private String _suppItemID ;// CDM_SUPPLIER_ITEM Part ID
	private String _intItemID ;// CDM_INTERNAL_ITEM Part ID
	/**
	 * Row index into _xditemset; stays 0 when no row id is supplied.
	 */
	private int rowNoToPass = 0;
	private String _specObjID =null;
	private ModelManager _mm  = null;
    private String  _itemType = null;

    /**
     * Constructor
     * @param mgr is the model manager object.
     * @param req is the page request object.
     * @param xdis is the XDItemSet object.
	* @throws XDException where conditions for ex execute query occurs returning error from XD.
	* @throws DiscoveryException when discovery operation is failed
     */
	public SDMItem(ModelManager mgr, PageRequest req, XDItemSet xdis)
         throws XDException, DiscoveryException
	{
		// Both fields must be set before init, because init reads _xditemset and setIDs uses _mm
		// for connection and class lookups.
		_xditemset = xdis;
		_mm = mgr;

		// Initialize parameters
		SDMItemInit(req);
	}

   /**
     * Constructor
     * @param mgr is the model manager object.
     * @param req is the page request object.
     * @param xdis is the XDItemSet object.
     * @param rowID is the row id
     * @param objID is the object id
     * @throws XDException CDM_ITEM
	* @throws DiscoveryException when discovery operation is failed
     */
	public SDMItem(ModelManager mgr, PageRequest req, XDItemSet xdis, String rowID, String objID)
         throws XDException, DiscoveryException
	{
		// Same ordering as the other constructor: init depends on _xditemset and _mm already being
		// assigned.
		_xditemset = xdis;
		_mm = mgr;

		// Initialize parameters
		SDMItemInit(req, rowID, objID);
	}

    /**
     * To initialise the parameters
     * @param request is the page request object.
     * @param rowID is the row id
     * @param objID is the object id
	* @throws XDException where conditions for executing query occurs returning error from XD.
	* @throws DiscoveryException when discovery operation is failed
     */
   public void SDMItemInit(PageRequest request, String rowID, String objID)
         throws XDException, DiscoveryException
	{
		// A null rowID selects row 0. A non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		int rowNo = 0;

		if (rowID != null)
			rowNo = Integer.parseInt(rowID);
		rowNoToPass = rowNo;
		_xditem = _xditemset.getXDItem(rowNo);

		// When ITEM_TYPE is absent, the item type keeps its current value (null on a new object).
		String  tempItemType = request.getParameter("ITEM_TYPE");
         if(tempItemType!=null)
        { 
            setitemType(tempItemType);
        }

		// A non-null objID here takes precedence over the request's OBJID parameter.
		setIDs(request, objID);
	}

	/**
	 * 
	 * @param request the page request
	  * @throws XDException where conditions for ex execute query occurs.
	* @throws DiscoveryException when discovery operation is failed
	 */
	public void SDMItemInit(PageRequest request)
         throws XDException, DiscoveryException
	{
		int rowNo = 0;

		// Uses the ROWID request parameter; if it is missing, the first row is used.
		if(request.getParameter("ROWID") != null)
			rowNo = Integer.parseInt(request.getParameter("ROWID"));
		rowNoToPass = rowNo;

		_xditem = _xditemset.getXDItem(rowNo);

		String  tempItemType = request.getParameter("ITEM_TYPE");
		if(tempItemType!=null)
		{ 
			setitemType(tempItemType);
		}

        // Passing null makes setIDs fall back to the OBJID request parameter.
        setIDs(request,  null);
	}

    /**
     * returns row number
     * @return int returns row number
     */
	public int getRowNumber()
	{
		return rowNoToPass;
	}

    /**
     * Gets MI, SI, II and OrgIDs
     * @param request the page request object.
     * @param objID is object ID
	* @throws XDException where conditions for ex execute query occurs returning error from XD.
	* @throws DiscoveryException when discovery operation is failed
     */
	private void setIDs(PageRequest request, String objID)
                throws XDException, DiscoveryException
	{
        int i;

        CommonFunc.debug("withItemSpec:" + request.getParameter("withItemSpec"));
        
		// currOID may still be null if neither OBJID nor objID is supplied; it is then passed on
		// unchanged.
		String currOID = request.getParameter("OBJID");
		String  withItemSpec =request.getParameter("withItemSpec");
        if(objID!=null)
		{
            currOID = objID;
		}
        // The constant-first equals treats a missing parameter as false. When true, the object id
        // already is the spec; otherwise the spec is looked up through the item's
        // CDM_DEF_SPEC_PTR.
        if ("true".equals(withItemSpec))
		{
		
			setspecObjID(currOID);
		
		}
		else
		{ 
			CommonFunc.debug("withItemSpec is false");
			setspecObjID(getSpecObjIdFromItemObjId( _mm.getConnection(),currOID));
		}

		// Scans every column of the selected row. A null value never clears a field. If several
		// columns match, the last non-null one wins.
		for (i=0; i<_xditem.getNumberOfColumns(); i++)
		{
			XDFormProperty p = _xditem.getXDFormProperty(i);
			// CDM_ITEM_ID occurs once per base class, so the base class decides which part id it
			// fills.
			if (p.getDBName().equals("CDM_ITEM_ID"))
			{
				// Get MI part id
				if (p.getBaseXDClass().getDBName().equals("CDM_MANUFACTURER_ITEM"))
				{
					String val = _xditem.getStringValue(p);
					if (val != null)
					{
						setmfrItemID(val);
					}
				}
				// Get SI part id
				if (p.getBaseXDClass().getDBName().equals("CDM_SUPPLIER_ITEM"))
				{
					String val = _xditem.getStringValue(p);
					if (val != null)
					{
						setsuppItemID(val);
					}
				}
				// Get II part id
				if (p.getBaseXDClass().getDBName().equals("CDM_INTERNAL_ITEM"))
				{
					String val = _xditem.getStringValue(p);
					if (val != null)
					{
						setintItemID(val);
					}
				}
			}

			if (p.getDBName().equals("CDM_MANUFACTURER_PTR"))
			{
				String val = _xditem.getStringValue(p);
				if (val != null)
					setmfrObjID(val);
			}

			if (p.getDBName().equals("CDM_SUPPLIER_PTR"))
			{
				String val = _xditem.getStringValue(p);
				if (val != null)
					setsuppObjID(val);
			}

			if (p.getDBName().equals("CDM_CONSUMER_PTR"))
			{
				String val = _xditem.getStringValue(p);
				if (val != null)
					setconsObjID(val);
			}

		}

		//  get part objects
		String clsLabel = _mm.getDiscoveryClasses().getClassLabel("CSM_CLASS_MI");
		// The part object ids come from class pointers on the same row, not from the column scan
		// above. A null pointer leaves the field as it was.
		String ptrObjID = CommonFunc.getClassPointerObjId(clsLabel, _xditem, _mm);
		if (ptrObjID != null)
			setmfrPartObjID(ptrObjID);
		clsLabel = _mm.getDiscoveryClasses().getClassLabel("CSM_CLASS_SI");
		ptrObjID = CommonFunc.getClassPointerObjId(clsLabel, _xditem, _mm);
		if (ptrObjID != null)
			setsuppPartObjID(ptrObjID);

		clsLabel = _mm.getDiscoveryClasses().getClassLabel("CSM_CLASS_II");
		ptrObjID = CommonFunc.getClassPointerObjId(clsLabel, _xditem, _mm);

		// If there is no II pointer, the class named by the EI_CLS_DB_NAME constant is tried as a
		// second source for the internal part object id.
		if (ptrObjID != null)
		{
			setintPartObjID(ptrObjID);
		}
		else
		{ 	String clsDBName = ConstantsFactory.getConsts("EI_CLS_DB_NAME");
			clsLabel =_mm.getConnection().getXDClassByDBName(clsDBName).getLabel();
			ptrObjID = CommonFunc.getClassPointerObjId(clsLabel, _xditem, _mm);

			if (ptrObjID != null)
			{
				setintPartObjID(ptrObjID);
			}
		}
		System.out.println("\n ####################################################################");
		// printIDs also runs the CDM_ITEM_TO_CONS_ORG query through getIICOObjId, so this logging
		// step goes to the database.
		printIDs();
		System.out.println(" ####################################################################\n");
	}

    /**
     * Only to show the information.
     * @exception XDException  where conditions for ex execute query occurs returning error from XD.
     * @throws DiscoveryException when discovery operation is failed
     */
	private void printIDs()
        throws XDException, DiscoveryException
	{
		System.out.println(" Item Type = " + getitemType());
		System.out.println("\n ITEM IDs...");
		// Item IDs
		System.out.println(" MI ID = " + getmfrItemID());
		System.out.println(" SI ID = " + getsuppItemID());
		System.out.println(" II ID = " + getintItemID());


		System.out.println("\n OBJECT IDs...");
		System.out.println(" Spec = " + getspecObjID());

		// Item OBJIDs
		System.out.println(" MI = " + getmfrPartObjID());
		System.out.println(" SI = " + getsuppPartObjID());
		System.out.println(" II = " + getintPartObjID());

		// Org OBJIDs
		System.out.println(" MOrg = " + getmfrObjID());
		System.out.println(" Sorg = " + getsuppObjID());
		System.out.println(" COrg = " + getconsObjID());

		// This runs a query; it uses the consumer and internal part ids set earlier in setIDs.
		System.out.println(" IICO = " + getIICOObjId());

	}

	///////////////////////////////////////////////////////////////////////////////////
	/////////////////////  --getters and setters-- ////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @return String _mfrPartObjID 
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public String getmfrPartObjID()
	throws XDException
	{
		return _mfrPartObjID;
	}

	/**
	 * 
	 * @param value is mfrPartObjID
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public void setmfrPartObjID(String value)
	throws XDException
	{
		_mfrPartObjID = value;
	}

	/**
	 * 
	 * @return String  suppPartObjID
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public String getsuppPartObjID()
	throws XDException
	{
		return _suppPartObjID;
	}

	/**
	 * 
	 * @param value  is _suppPartObjID
	 */
	public void setsuppPartObjID(String value)
	{
		_suppPartObjID = value;
	}

	/**
	 * 
	 * @return String intPartObjID
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public String getintPartObjID()
	throws XDException
	{
		return _intPartObjID;
	}

	/**
	 * 
	 * @param value is the _intPartObjID
	 */
	public void setintPartObjID(String value)
	{
		_intPartObjID = value;
	}

	/**
	 * 
	 * @return String mfrObjID
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public String getmfrObjID()
	throws XDException
	{
		return _mfrObjID;
	}

	/**
	 * 
	 * @param value _mfrObjID
	 */
	public void setmfrObjID(String value)
	{
		_mfrObjID = value;
	}

	/**
	 * 
	 * @return String supp objID 
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public String getsuppObjID()
	throws XDException
	{
		return _suppObjID;
	}

	/**
	 * 
	 * @param value supp obj Id
	 */
	public void setsuppObjID(String value)
	{
		_suppObjID = value;
	}

	/**
	 * 
	 * @return String cons obj Id
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public String getconsObjID()
	throws XDException
	{
		return _consObjID;
	}

	/**
	 * 
	 * @param value cons obj id
	 */
	public void setconsObjID(String value)
	{
		_consObjID = value;
	}

	/**
	 * 
	 * @return String spec obj Id
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public String getspecObjID()
	throws XDException
	{
		return _specObjID;
	}

	/**
	 * 
	 * @param value spec obj id
	 */
	public void setspecObjID(String value)
	{
		_specObjID = value;
	}

	/**
	 * 
	 * @return String mfr item id
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public String getmfrItemID()
	throws XDException
	{
		return _mfrItemID;
	}

	/**
	 *  to set the mfr item id
	 * @param value mfr item id
	 */
	public void setmfrItemID(String value)
	{
		_mfrItemID = value;
	}

	/**
	 * 
	 * @return String supp item id
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public String getsuppItemID()
	throws XDException
	{
		return _suppItemID;
	}

	/**
	 * 
	 * @param value supplier item id
	 */
	public void setsuppItemID(String value)
	{
		_suppItemID = value;
	}

	/**
	 * 
	 * @return String int item id
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public String getintItemID()
	throws XDException
	{
		return _intItemID;
	}

	/**
	 * 
	 * @param value internal item id
	 */
	public void setintItemID(String value)
	{
		_intItemID = value;
	}

	/**
	 * 
	 * @return String item type
	 */
	public String getitemType()
	{
		return _itemType;
	}

	/**
	 * 
	 * @param value item type
	 */
	public void setitemType(String value)
	{
		_itemType  = value;
	}

	/**
	 * 
	 * @return XDItemSet xditemset
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public XDItemSet getxditemset()
	throws XDException
	{
		return _xditemset;
	}

	/**
	 * 
	 * @return XDItem obj
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	 */
	public XDItem getxditem()
	throws XDException
	{
		return _xditem;
	}

	/**
	 * Gets the II and COorg id from CDM_ITEM_TO_CONS_ORG class
	 * @return String item to cosnorg id
	 * @throws XDException where conditions for executing query occurs returning error from XD.
	* @throws DiscoveryException when discovery operation is failed
	 */
	public String getIICOObjId()
         throws XDException, DiscoveryException
	{
		XDForm form;

		// Looks up the link between the consumer org and the internal part. It must run after
		// setIDs has filled consObjID and intPartObjID.
		XDBaseConnection xdConn = _mm.getConnection();
		form = xdConn.getXDClassByDBName("CDM_ITEM_TO_CONS_ORG").getDefaultXDForm();
		XDItemSet xdis = form.getXDItemSet();

		XDFormProperty coProp =
                    form.getXDFormPropertyByDBName("CDM_CONSUMER_PTR");
		XDFormProperty itProp =
                    form.getXDFormPropertyByDBName("CDM_ITEM_PTR");

		coProp.setStringValue(getconsObjID());
		itProp.setStringValue(getintPartObjID());
		xdis.executeQuery();

		// When several links match, only the first row's object id is returned. When none match,
		// the result is null.
		if (xdis.getNumberOfRows() > 0)
		{
			return xdis.getXDItem(0).getObjectID();
		}
		return null;

	}

    /**
     * Returns the object id of spec
     * @param conn is the xd connection.
     * @param currOID is the item object id
     * @return String spec obj id
     * @throws XDException where conditions for executing query occurs returning error from XD.
     */
	protected String getSpecObjIdFromItemObjId(XDConnection conn, String currOID)
	throws XDException
	{

		XDBaseConnection xdConn = (XDBaseConnection)conn;
		XDForm xdForm = xdConn.getXDClassByDBName("CDM_ITEM").getDefaultXDForm();
		CommonFunc.debug("Item objId:" + currOID);
		// Restricts the query to the single item with this object id.
		xdForm.setObjectIDProperty(currOID);
		XDItemSet set = xdForm.getXDItemSet();

		String specObjId = null; 
		// executeQuery returns the row count. With no matching item, the spec id stays null.
		if(set.executeQuery() >0)
		{
			XDFormProperty prop = xdForm.getXDFormPropertyByDBName("CDM_DEF_SPEC_PTR");
			XDItem item = set.getXDItem(0);
			specObjId = item.getStringValue(prop);
		}
		CommonFunc.debug("Specification objId:" + specObjId);
		return specObjId;
	}

}
