/*
 * Writes the pricing tab's XML from a CSMPricingTabModel. toXML emits the price type list, then
 * the price information block, then session info built from the model's state and return handler.
 * The price information block wraps a table whose header columns come from the first pricing
 * info's loaded property list, while each row writes columns from its own list, so header and row
 * cells line up only by list order. Each row also carries attributes resolved from the database,
 * mapping ship-from and ship-to address objects to their organizations. A static helper writes a
 * currency dropdown list in the same name/value/selected form as the price types.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMPricing;

import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.cdm.api.pricing.CDMSvcPricingInfo;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.common.DropDownItem;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.srm.ui.csm.module.pricing.CSMPricingTabComponent;
import com.i2.srm.ui.csm.module.pricing.CSMPricingTabModel;
import com.i2.srm.ui.csm.module.pricing.CSMPricingTabXMLData;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class SDMPricingTabXMLData extends CSMPricingTabXMLData {

	public static final String T_PRICE_TYPES 	= "PriceTypes";
	public static final String T_PRICE_TYPE 	= "PriceType";

	public static final String T_PRICE_INFO     = "PriceInformation";
	public static final String T_PRICE_TABLE	= "PriceTable";
	public static final String T_TABLE_HEADER	= "TableHeader";
	public static final String T_TABLE_DATA		= "TableData";
	public static final String T_ROW			= "Row";
	public static final String T_COL			= "Col";

	public static final String T_CURRENCY_LIST	    = "CurrencyList";
	public static final String T_CURRENCY			= "Currency";

	public SDMPricingTabXMLData(PageRequest request, CSMPricingTabComponent component)
	{
		super(request, component);
	}
	/**
	 *
	 * Adds the Pricing Types into the XML
	 *
	 */
	protected void addPriceTypes(XMLData doc, CSMPricingTabModel model) {
		ArrayList priceTypes = model.getPricingTypes();

		// A null or empty list writes no PriceTypes element at all, not an empty one.
		if (priceTypes != null && !priceTypes.isEmpty()) {
			doc.addStartTag(T_PRICE_TYPES);
			Hashtable atts = null;
			DropDownItem ddItem = null;
			for (int i=0; i<priceTypes.size(); i++) {
				ddItem = (DropDownItem)priceTypes.get(i);
				atts = new Hashtable();

				atts.put("name", ddItem.getName());
				atts.put("value", ddItem.getValue());
				// Unselected entries carry no "selected" attribute rather than "false".
				if (ddItem.isSelected())
					atts.put("selected", "true");

				doc.addStartTag(T_PRICE_TYPE, atts);
				doc.addEndTag(T_PRICE_TYPE);
			}
			doc.addEndTag(T_PRICE_TYPES);
		}

	}

	/**
	 *
	 * Adds pricing information and table header,data
	 *
	 */
	protected void addPriceInfo(XMLData doc, CSMPricingTabModel model)  throws Exception {
		if (model == null) return;

		Vector alerts                   = model.getAlerts();
		boolean hasErrors               = model.getHasError();
		Vector excps                    = model.getExceptions();
		// Alerts, the error flag and exceptions are read into locals before resetAlert is called,
		// so this render still emits what was collected.
		model.resetAlert();

		// Without pricing info, only an empty PriceInformation element with isnull="true" (plus
		// noresults="true" when the model found nothing) and any alerts is written; no table
		// follows.
		if(!model.isPricingInfoAvailable()) {
			Hashtable atts 	= new Hashtable();
			atts.put("isnull", "true");

            if (model.getNoResultsFound())
                atts.put("noresults", "true");
			doc.addStartTag(T_PRICE_INFO, atts);

			if ((alerts != null) && (alerts.size() > 0))
				UIHelper.addAlert(_request, alerts, excps, hasErrors);

			doc.addEndTag(T_PRICE_INFO);
			return;
		}

		Hashtable atts = new Hashtable();
		String itemNo = null;
		String[] roles = {"MI","SI","II"};
		String priceType = null;

		priceType = model.getCurrentPriceType();

		for (int i=0; i<roles.length; i++) {
		   itemNo = model.getItemNumber(roles[i]);
           // A price type ending in "Price" keeps every role's item number; otherwise only the
           // role whose code ends the price type keeps it, so a type ending in "SI" shows the SI
           // number and "N/A" for MI and II. A null price type leaves all numbers unchanged.
           if (priceType != null && !priceType.endsWith("Price") && !priceType.endsWith(roles[i]) ){
               itemNo = "N/A";
           }
		   if (DiscoveryConstants.DEBUG)
		   		CommonFunc.debug("Getting itemNo for "+ roles[i] + " =" + itemNo);

		   // A role with no item number gets no attribute; "N/A" is non-null and is always
		   // written.
		   if (itemNo != null) {
            atts.put(roles[i], itemNo);
		   }


		}


		// The role item numbers collected in atts are not placed on PriceInformation; the same map
		// later receives the sort attributes and is written on PriceTable.
		doc.addStartTag(T_PRICE_INFO);
		// alerts

		if ((alerts != null) && (alerts.size() > 0))
			UIHelper.addAlert(_request, alerts, null, hasErrors);

		//----------------------------------------------------------------------------------------------
		//generate the table

            ArrayList pricingInfoList = model.getPricingInfoList();

			String sortOrder    = model.getSortOrder();
			String sortColumn   = model.getSortColumn();
			String sortColumnType = model.getSortColumnType();
            // Missing or empty sort settings are written as "none" so the attributes are always
            // present.
            if (sortOrder == null || sortOrder.length() == 0)
                sortOrder = "none";
            atts.put("sortOrder", sortOrder);

            if (sortColumn == null || sortColumn.length() == 0)
                sortColumn = "none";
            atts.put("sortColumn", sortColumn);

            if (sortColumnType == null || sortColumnType.length() == 0)
                sortColumnType = "none";
            atts.put("sortColumnType", sortColumnType);

			doc.addStartTag(T_PRICE_TABLE, atts);

			addTableHeader(doc, pricingInfoList);

			addTableData(doc, pricingInfoList, model);

			doc.addEndTag(T_PRICE_TABLE);


		//-----------------------------------------------------------------------------------------------
		doc.addEndTag(T_PRICE_INFO);
	}

	protected void addTableData(XMLData doc, ArrayList pricingInfoList, CSMPricingTabModel model) throws Exception {
		// Nothing, not even an empty TableData element, is written for a null or empty list.
		if (doc == null || pricingInfoList == null || pricingInfoList.isEmpty())
			return;

		doc.addStartTag(T_TABLE_DATA);

		CDMSvcPricingInfo priceInfo 		= null;
		ArrayList loadedPricingInfoList     = null;
		Hashtable atts                     	= null;
		XDForm orgForm 						= null;
		ModelManager  modelManager     		= null;
        XDFormProperty orgXDPP  			= null;
		XDItem item							= null;
		XDItemSet orgItemSet 					= null;
		modelManager = SessionUtils.getModelManager(_request.getServletRequest());

		//add each row
		for (int i=0; i<pricingInfoList.size(); i++) {
			priceInfo = (CDMSvcPricingInfo)pricingInfoList.get(i);
			loadedPricingInfoList = priceInfo.getLoadedPricingInfoList();
			atts = new Hashtable();

			// The row id is the list index, the same index isRowSelected compares against the
			// model's selected row numbers.
			atts.put("row_id", i+"");
			atts.put("selected", isRowSelected(model, i));
            String basePriceId = priceInfo.getWrappedBasePrice();
            if (basePriceId != null)
                atts.put("basePriceObjId", basePriceId );


			atts.put("priceType",getPriceType(loadedPricingInfoList, model));
			atts.put("priceMethod", getColumnValue(loadedPricingInfoList, "priceMethod"));


			// resolve the organization of the ship from / ship to addresses
           	orgForm = modelManager.getConnection().getXDClassByDBName("CDM_ADDRESS_TO_ORG").getDetailXDForm();
			orgXDPP  =  orgForm.getXDFormPropertyByDBName("CDM_ORGANIZATION_PTR");

			if (priceInfo.getShipFromObjID() != null) {
				orgForm.setObjectIDProperty(priceInfo.getShipFromObjID());
				orgItemSet = orgForm.getXDItemSet();
				// Only the first result is read, and only when the query returned at least one
				// item; otherwise the attribute is left off.
				if (orgItemSet.executeQuery() > 0 ) {
					item = orgItemSet.getXDItem(0);
					 String orgIID = null;
					orgIID = item.getStringValue(orgXDPP);
					if (orgIID != null)
						atts.put("shipFromObjID", orgIID);
				}
			}


			if (priceInfo.getShipToObjID() != null) {
				orgForm.setObjectIDProperty(priceInfo.getShipToObjID());
				orgItemSet = orgForm.getXDItemSet();
				if (orgItemSet.executeQuery() > 0 ) {
					item = orgItemSet.getXDItem(0);
					String orgIID = null;
					orgIID = item.getStringValue(orgXDPP);
					if (orgIID != null)
						atts.put("shipToObjID", orgIID);
				}
			}

			// Supplier and manufacturer IDs are written as given, without the organization lookup
			// used for addresses.
			if (priceInfo.getSupplierObjID() != null)
				atts.put("supplierOrgObjID", priceInfo.getSupplierObjID());

			if (priceInfo.getManufacturerObjID() != null)
				atts.put("mfrOrgObjID", priceInfo.getManufacturerObjID());

			doc.addStartTag(T_ROW, atts);

			// Column cells are nested inside the Row element, so they must be written between its
			// start and end tags.
			addColumnInformation(doc, priceInfo);

			doc.addEndTag(T_ROW);
		}

		doc.addEndTag(T_TABLE_DATA);
	}

	/**
	 * Returns "true" if the row is selected, "false" otherwise
	 *
	 */
	protected String isRowSelected(CSMPricingTabModel model, int rowNum) {
		// The result is a string because it is used directly as an XML attribute value; a null
		// selection list means no row is selected.
		ArrayList rowNums = model.getSelectedRowNums();
		if (rowNums == null)
			return "false";
		Integer rowVal = null;

		for (int i=0; i<rowNums.size(); i++) {
			rowVal = (Integer)rowNums.get(i);
			if (rowVal.intValue() == rowNum)
				return "true";
		}

		return "false";
	}

	/**
	 * Returns the Price Type
	 *
	 */
	protected String getPriceType(ArrayList loadedPricingInfoList, CSMPricingTabModel model) {
		String tempPriceType = model.getCurrentPriceType();
		String priceType = "";

		if (tempPriceType == null || tempPriceType.length()<=0)
			return priceType;

		// A model price type ending in "Price" is used as is; otherwise the row's own "priceType"
		// property supplies the value.
		if (tempPriceType.endsWith("Price"))
			priceType = tempPriceType;
		else
			priceType = getColumnValue(loadedPricingInfoList, "priceType");

        return priceType;
	}

	/**
	 * Returns the column value
	 *
	 */
	protected String getColumnValue(ArrayList loadedPricingInfoList, String colName) {
		if (loadedPricingInfoList == null || loadedPricingInfoList.isEmpty())
			return "";
		if (colName == null || colName.length() <=0)
			return "";
		HashMap loadedPriceInfo = null;

		// The first map whose "propName" equals colName wins, and its "propValue" entry is
		// returned; no match yields "".
		for (int j=0; j<loadedPricingInfoList.size(); j++) {
			loadedPriceInfo = (HashMap)loadedPricingInfoList.get(j);
			if (colName.equals(loadedPriceInfo.get("propName"))) {
				return (String)loadedPriceInfo.get("propValue");
			} else
				continue;
		}

		return "";
	}

	/**
	 * Adds a data column tag
	 *
	 * @param doc the XML to add to
	 * @param colName the column name
	 * @param colType the column type
	 * @param colValue the column value
	 */
	protected void addDataColTag(XMLData doc, String colName, String colType, String colValue) {
		// Any null argument drops the whole column; addColumnInformation substitutes defaults for
		// type and value, so in practice only a null name can do this.
		if (doc == null || colName == null || colType == null || colValue == null)
			return;

		Hashtable atts = new Hashtable();

		atts.put("name", colName);
		atts.put("type", colType);

		doc.addStartTag(T_COL, atts);
		doc.addString(colValue);
		doc.addEndTag(T_COL);
	}

	/**
	 * Adds all the ExtendedLoad information for each price in each row
	 *
	 */
	protected void addColumnInformation(XMLData doc, CDMSvcPricingInfo priceInfo) throws Exception {
		if(doc == null || priceInfo == null)
			return;

		ArrayList loadedPricingInfoList = priceInfo.getLoadedPricingInfoList();
		if (loadedPricingInfoList == null)
			return;

		HashMap loadedPriceInfo = null;
		String colType = null;
		String colName = null;
		String colValue = null;
		String tempString = null;

		LocaleBuiltin i2Locale = null;
		// The locale is looked up once per row and is used only to localize currency symbols.
		i2Locale = SessionUtils.getI2Locale(_request.getServletRequest());

		for (int j=0; j<loadedPricingInfoList.size(); j++) {
			loadedPriceInfo = (HashMap)loadedPricingInfoList.get(j);
			colType = (String)loadedPriceInfo.get("propType");

			tempString = (String)loadedPriceInfo.get("propName");
			// The order quantity comes from the pricing info itself, not from the map; -1 gives an
			// empty cell, and 5 gives "5".
			if (tempString.equals("orderQty")) {
				if (priceInfo.getOrderQuantity() == -1)
					colValue = "";
				else
					colValue = priceInfo.getOrderQuantity() + "";
			} else if (tempString.equals("currencyDisplaySymbol")) {
				// The currency code is looked up under the key "CURC_" plus the code, for example
				// "CURC_USD" for "USD"; if the lookup returns null, the raw code is shown.
				colValue = (String)loadedPriceInfo.get("propStringValue");
				tempString = "CURC_"+colValue;
				colValue = i2Locale.Text().getString(tempString);

				if (colValue == null)
					colValue = (String)loadedPriceInfo.get("propStringValue");
			} else if (tempString.equals("subTotal")) {
				colValue = (String)loadedPriceInfo.get("propStringValue");
				// Only subTotal defaults to FLOAT; every other column without a type falls back to
				// STRING below.
				if (colType == null)
				   colType = "FLOAT";
			}else
				colValue = (String)loadedPriceInfo.get("propStringValue");

			if (colType == null)
				colType = "STRING";

			if (colValue == null)
				colValue = "";

			// The name is read again from the map because the currency branch overwrote tempString
			// with the localization key.
			colName = (String)loadedPriceInfo.get("propName");

			addDataColTag(doc, colName, colType, colValue);
		}
	}

	public void toXML(XMLData doc, CSMPricingTabModel model) throws Exception {

		// A null model writes nothing at all, not even session info.
		if(model == null) {
			if(DiscoveryConstants.DEBUG)
				CommonFunc.debug("in CSMPricingTabXMLData generateXML: model is null returning");
		} else {
			if(DiscoveryConstants.DEBUG)
				CommonFunc.debug(" in CSMPricingTabXMLData generateXML");

			// add the price types
			addPriceTypes(doc, model);

			addPriceInfo(doc, model);

	    	// Session info is written last, after the price information block, using the model's
	    	// state and return handler.
	    	addSessionInfo(doc, new SessionInfo(model.getState(), model.getReturnHandler()));
		}

	}
	public static void createCurrencyList(XMLData doc, ArrayList ddItems) {
    	// Like addPriceTypes, a null or empty list writes no CurrencyList element.
    	if (ddItems == null || ddItems.isEmpty())
    		return;

        doc.addStartTag(T_CURRENCY_LIST);

	   DropDownItem ddItem = null;
	   Hashtable atts = null;

       for (int i = 0; i<ddItems.size(); i++) {
           ddItem = (DropDownItem)ddItems.get(i);

           atts = new Hashtable();

           atts.put("name", ddItem.getName());
           atts.put("value", ddItem.getValue());
           if(ddItem.isSelected())
             atts.put("selected", "true");

           doc.addStartTag(T_CURRENCY, atts);
           doc.addEndTag(T_CURRENCY);

       }


       doc.addEndTag(T_CURRENCY_LIST);
    }
	/**
	 * Adds Table Header Information
	 *
	 * @param doc the XML to add to
	 * @param pricingInfoList the pricing infos; the first one defines the columns
	 */
	protected void addTableHeader(XMLData doc, ArrayList pricingInfoList) {
	if(doc == null || pricingInfoList == null || pricingInfoList.isEmpty())

			return;

		if (DiscoveryConstants.DEBUG)
			CommonFunc.debug("Inside my CSMPricingTabXMLData.addTableHeader");

		CDMSvcPricingInfo priceInfo = null;
		// Only the first pricing info's property list defines the header; later rows are assumed
		// to list their properties in the same order.
		priceInfo = (CDMSvcPricingInfo)pricingInfoList.get(0);

		ArrayList loadedPricingInfoList = null;
		loadedPricingInfoList = priceInfo.getLoadedPricingInfoList();

		HashMap loadedPriceInfo  = null;
		String propName          = null;
		String propType          = null;
		HttpServletRequest request = null;
		String label                =null;
		request = _request.getServletRequest();

		doc.addStartTag(T_TABLE_HEADER);
		for (int i=0; i<loadedPricingInfoList.size(); i++) {

			loadedPriceInfo = (HashMap)loadedPricingInfoList.get(i);

			if (DiscoveryConstants.DEBUG)
			        CommonFunc.debug("Inside my CSMPricingTabXMLData.addTableHeader :" +loadedPriceInfo);

			propName = (String)loadedPriceInfo.get("propName");

			propType = (String)loadedPriceInfo.get("propType");
			// A missing type defaults as in addColumnInformation, so the column is kept.
			if (propType == null)
				propType = "subTotal".equals(propName) ? "FLOAT" : "STRING";

			if (DiscoveryConstants.DEBUG)
			        CommonFunc.debug("Inside my CSMPricingTabXMLData.addTableHeader datatype :" +propType);

			// The label key is "CSM.PRICING." followed by the property name; a null label makes
			// addHeaderColTag skip the column, leaving header and data columns out of step.
			label = LocalizationHelper.getLocalizedlabel(request, "CSM.PRICING." + propName);
		        addHeaderColTag(doc, propName, label, propType);
			}

		doc.addEndTag(T_TABLE_HEADER);

	}

	/**
	 * Adds a header column tag
	 *
	 * @param doc the XML to add to
	 * @param attrName the column name
	 * @param attrValue the localized column label
	 * @param datatype the column data type
	 */
	protected void addHeaderColTag(XMLData doc, String attrName, String attrValue,String datatype) {
		// Any null argument skips the header column entirely rather than writing an empty one.
		if (doc == null || attrName == null || attrValue == null  || datatype == null)
			return;

		Hashtable atts = new Hashtable();

		atts.put("name", attrName);
		atts.put("datatype", datatype);

		doc.addStartTag(T_COL, atts);
		doc.addString(attrValue);
		doc.addEndTag(T_COL);
	}

}
