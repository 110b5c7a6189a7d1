/*
 * Renders this module's search results as XML, adding its own row attributes to those of the base
 * results renderer. toXML does one of two things. On a form-properties request it resolves the
 * search form, filters the form's displayed properties and writes them. On any other request it
 * defers to the parent. For each row, addRow collects attributes into a hashtable, opens a Row tag
 * with them, adds the columns and closes the tag. The attributes cover object ids, selection,
 * notes, attachments, configuration name, item and company object ids, and edit and error flags.
 * updateItemObjID and updateCompanyObjId read their ids through getPointerValue, which resolves
 * pointed primary keys or cross-class relation paths to object ids.
 */
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDRelationNode;
import com.i2.explore.xdapi.XDRelationPath;
import com.i2.srm.ui.csm.common.Configuration;
import com.i2.srm.ui.csm.common.ConstantsFactory;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.common.DiscoveryException;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SDMResultsXMLData extends CSMExResultsXMLData {

	/**
	 * Session locale, read from the servlet request once, when this renderer is built.
	 */
	LocaleBuiltin i2Locale;
	
	public SDMResultsXMLData(XMLData tds_xml,
			ResultsModel tds_ResultsTableSet, String tds_pageId,
			ResultsComponent tds_component, PageRequest tds_request)
			throws XDException, Exception {
		super(tds_xml, tds_ResultsTableSet, tds_pageId, tds_component, tds_request);
		i2Locale = SessionUtils.getI2Locale(tds_request.getServletRequest());
	}

	public void toXML(XMLData tds_xml) throws Exception{
		// A "getformproperties" event, matched ignoring case, returns only the form's column
		// definitions; any other value renders the normal results through the parent.
		String event = ExcaliburUtil.getParameter( this._request, this._handler, "EVENT");
		if("getformproperties".equalsIgnoreCase(event)){
			System.out.println("\n ***** In SDMResultsXMLData, toXML(), event = getformproperties");
			String configName = ExcaliburUtil.getParameter( this._request, this._handler, "SEL_CONFIG");
			System.out.println(" ***** configName = "+(configName));
			ModelManager modManager = SessionUtils.getModelManager(_request.getServletRequest());
			XDForm form = null;
			// Outside the ITEM environment the form is resolved from the find-page search
			// preference; in the ITEM environment the form already held by the search results data
			// is reused.
			if(!ExcaliburUtil.getParameter( this._request,
					 this._handler, "ENVIRONMENT").equalsIgnoreCase("ITEM")){
				SearchPreference searchPref = modManager.getSearchResultsData().getFindPageSearchPref();
				boolean isAdvanced = searchPref.getIsAdvanced();
				System.out.println(" ***** isAdvanced = "+(isAdvanced));
				System.out.println(" ***** getAdvFormId = "+(searchPref.getAdvFormId()));
				System.out.println(" ***** getSelectedConfigName = "+(searchPref.getSelectedConfigName()));
				System.out.println(" ***** getSimpleFormId = "+(searchPref.getSimpleFormId()));
				System.out.println(" ***** getSelectedSmartConfigName = "+(searchPref.getSelectedSmartConfigName()));
				form = CSMExSearchHelper.getXDForm(modManager, _request, searchPref);
				System.out.println("***** form = "+(form.getLabel()));
			}else{
				form = modManager.getSearchResultsData().getSearchForm().getXDForm();
			}
			System.out.println(" ***** form = "+(form.getLabel()));
			// Only properties that pass getDisplayedProperties are written, so the reply lists the
			// same columns a results page would show.
			Vector formProperties = getDisplayedProperties(form);

			toXDFormXML(tds_xml, form, formProperties);
		}else{
			super.toXML(tds_xml);
		}
	}

	/**
	 * Returns the form's expanded properties in their original order, minus those not shown as
	 * columns; subordinate properties are included when the results model displays subordinates.
	 */
	public Vector getDisplayedProperties(XDForm form) throws XDException {
		XDFormProperty[] properties = null;
		properties = form.getExpandedXDFormProperties(true,_model.isDisplaySubordinates());
		
		Vector props = new Vector();
		for (int pos = 0; pos < properties.length; pos++) {
			// A pointer property is dropped when getPrimaryKeys returns non-null; pointers without
			// primary keys pass this check.
			if(properties[pos].isPointer()){
				if(properties[pos].getPrimaryKeys()!=null){
					continue;
				}
			}
			if(properties[pos].isHidden() || properties[pos].isHiddenFromDisplay())
				continue;
			// A pointed primary key takes its visibility from its top pointer: if that pointer is
			// hidden, the key column is dropped even though the key itself is not hidden.
			if(properties[pos].isPointedPrimaryKey()){
				XDProperty pointerXDProperty = (XDFormProperty)properties[pos].getTopPointerXDProperty();
				if(pointerXDProperty !=null && (pointerXDProperty.isHidden() || pointerXDProperty.isHiddenFromDisplay()) )
					continue;
			}	
			props.addElement(properties[pos]);
		}
		return props;
	}
	
	
	
	/**
	 * Updates the values hashtable with the data required for the single row
	 */
	public void addRow(XMLData tds_xml, XDItemSet tds_Model, Hashtable tdht_values, Vector tdv_properties, int tdi_row, boolean tdb_bLinksOnLeftSideOfCell)
	throws Exception {
		if(Output.Debug)
			Output.writeWithSessionId(_request,"Start CSMResultsXMLData->addRow()",5);
		// The start time is always taken, but the elapsed time is logged only when debugging is
		// on.
		long lStartTime = System.currentTimeMillis();
		
		Hashtable ht_rowVals = new Hashtable();
		
		String s_objid = tds_Model.getXDObject(tdi_row).getObjectID();
		int numberOfNotes = 0;
		int numberOfAttachments = 0;
		// Note and attachment counts are read only for rows that have an object id and sit outside
		// a rootless class hierarchy. Otherwise both stay 0, so hasNotes is omitted and
		// hasAttachments is "0".
		if (s_objid != null && !isInRootlessClassHierarchy(tds_Model)) {
			numberOfNotes = tds_Model.getXDObject(tdi_row).getNumberOfNotes();
			numberOfAttachments = tds_Model.getXDObject(tdi_row).getNumberOfAttachments();
		}

		//Insert object id if available (this may be null)
		if (s_objid!=null) {
			ht_rowVals.put("obj_id",s_objid);
		}
		//Insert the row Id, which is just the row index
		ht_rowVals.put("row_id",tdi_row + "");
		// Selection is keyed by page and row, so row 5 on page 2 looks up "2_5"; the same row
		// index on another page is a different key.
		String rowKey = this._model.getCurrentPageNumber() + "_" + tdi_row;
		//mark the row if it is selected
		if(this._model.getSelectedRowIdsAndItems().containsKey(rowKey))
			ht_rowVals.put("selected","true");
		//Insert notes if available
		if (numberOfNotes > 0) {
			ht_rowVals.put("hasNotes","true");
		}
		//Insert attachments if available
		ht_rowVals.put("hasAttachments", numberOfAttachments+"");
		
		DiscoverySystemConfig sysConfig = super.modelManager.getDiscoverySystemConfigurations();
		SearchPreference searchPref = super.modelManager.getSearchResultsData().getFindPageSearchPref();
		ArrayList configVector = new ArrayList();
		//advanced searches use the advanced configs, others the smart configs
		boolean configFound = false;
		System.out.println("IS ADV  "+searchPref.getIsAdvanced());
		String formLabel =  tds_Model.getXDForm().getLabel();
		// Advanced searches match against the advanced configurations, all other searches against
		// the smart configurations.
		if(searchPref.getIsAdvanced()){
			configVector = sysConfig.getAdvanceConfigs();
		}else{
			configVector = sysConfig.getSmartConfigs();
		}
		System.out.println("configVector  "+configVector);
		// The first configuration whose name equals the form label exactly (case-sensitive)
		// supplies both config keys; the break ignores any later matches.
		for(int i=0; i<configVector.size(); i++){
			Configuration config = (Configuration)configVector.get(i);
			String configName = config.getConfigName();
			String configLabel = config.getConfigLabel();
			
			if(configName.equals(formLabel)){
				ht_rowVals.put("configActualName", configName);
				ht_rowVals.put("configDispName", configLabel);
				System.out.println("getConfigName "+configName+" getConfigLabel "+configLabel);
				configFound = true;
				break;
			}
		}
		//IF FOR SOME REASON THE CONFIGURATION IS NOT FOUND THEN FALL BACK ONTO THE FORM LABEL 
		if(!configFound){
			ht_rowVals.put("configActualName", formLabel);
			ht_rowVals.put("configDispName", formLabel);
			
		}
		
		// Item and company object ids must be added here, before the Row tag is written, because
		// the tag takes its attributes from ht_rowVals at that moment.
		updateItemObjID(tds_Model, tdi_row, ht_rowVals);
		updateCompanyObjId(tds_Model, tdi_row, ht_rowVals);
				
		
		//set edit attributes		
		Hashtable editedObjs = this._model.getEditedItems();
		// Edited items are keyed by Integer row index, so the lookup key is boxed to match.
		Integer index = new Integer(tdi_row);
		if(editedObjs.containsKey(index)){
			ht_rowVals.put("edited","true");
			XDEditOperationENC editOperation = (XDEditOperationENC)editedObjs.get(index);
			ht_rowVals.put("editoperation",editOperation.toString());
			// INSERT, MODIFY and NOOP mark the row for edit, and DELETE marks it for delete. Any
			// other operation leaves both flags "false" while still setting edited and
			// editoperation.
			if(editOperation == XDEditOperationENC.INSERT
				|| editOperation == XDEditOperationENC.MODIFY
				|| editOperation == XDEditOperationENC.NOOP){
				ht_rowVals.put("markedforedit","true");
			}else{				
				ht_rowVals.put("markedforedit","false");
			}
			
			if(editOperation == XDEditOperationENC.DELETE){
				ht_rowVals.put("markedfordelete","true");
			}else{				
				ht_rowVals.put("markedfordelete","false");
			}
			
		}else{
			ht_rowVals.put("markedforedit","false");
			ht_rowVals.put("markedfordelete","false");
		}//end retrieve/set edit attribute section		
		
		Object errorObj = this._model.getErrorRowIndex();

		XDEditStatusENC editStatus = tds_Model.getEditStatus(tdi_row);
		String errMsg = this._model.getRowAlert(""+tdi_row);
		
		// A FAILED edit status takes precedence: its exception message, localized to the
		// connection's locale, becomes errmsg and any row alert is ignored. Otherwise a row alert
		// becomes errmsg. It is flagged iserror when the model records a row error for this index,
		// and isalert otherwise.
		if(editStatus == XDEditStatusENC.FAILED){
			ht_rowVals.put("iserror","true");
			XDException xdException = tds_Model.getEditXDException(tdi_row);
			String erMsg = xdException.getLocalizedMessage(((XDBaseConnection)this._model.getXDConnection()).getXDLocaleInfo().getLocale());
			ht_rowVals.put("errmsg", erMsg);
		} else if(errMsg != null){
			if(this._model.getHasRowError(""+tdi_row)){
				ht_rowVals.put("iserror","true");
			}else{
				ht_rowVals.put("isalert","true");
			}
			
			ht_rowVals.put("errmsg", errMsg);
		} 
		// Independently of the checks above, the model's error row index marks its row as an
		// error; an index whose toString is "3" flags row 3.
		if(errorObj != null && Integer.parseInt(errorObj.toString()) == tdi_row){
			ht_rowVals.put("iserror","true");
		}
		
		Hashtable frozenColumns = this._model.getFixedColumns();
		// ht_rowVals becomes the Row start tag's attributes, so every key must be set before this
		// call; columns follow as child elements.
		tds_xml.addStartTag("Row",ht_rowVals);
		
		HttpServletRequest r_servReq = _request.getServletRequest();
		HttpSession session = r_servReq.getSession();
		// The user agent stored in the session is preferred, and the request header is read only
		// when the session has none.
		String useragent = (String)session.getAttribute("User-Agent");
		if(useragent == null) {
			useragent = r_servReq.getHeader("User-Agent");
		}
		
		
		// Columns are emitted in the order of tdv_properties. With links on the left side, every
		// column is added. Otherwise frozen columns, matched by unique identification string, are
		// skipped only when the user agent contains "MSIE" and column freezing is enabled. When no
		// user agent is available, every column is added.
		for (int i=0;i<tdv_properties.size();i++) {
			XDFormProperty property = (XDFormProperty)tdv_properties.elementAt(i);	
			if (tdb_bLinksOnLeftSideOfCell) {
				addColumn(tds_xml, tds_Model, property, tdi_row);
			} else {
				//frozen columns are left out only for MSIE with freezing enabled
				if(useragent == null || ((useragent.indexOf("MSIE") == -1) ||
					!this._configData.enableFreezeColumns())){
					addColumn(tds_xml, tds_Model, property, tdi_row);
				}else{
					String propId = property.getUniqueIdentificationString();
					if (!frozenColumns.containsKey(propId)) {
						addColumn(tds_xml, tds_Model, property, tdi_row);
					}
				}
			}
		}

		tds_xml.addEndTag("Row");
		long lEndTime = System.currentTimeMillis();
		long lTotalTime = lEndTime - lStartTime;
		if(Output.Debug)
			Output.writeWithSessionId(_request,"End CSMResultsXMLData->addRow(): Total Time: " + lTotalTime + " milliseconds",5);
	}
	
	/**
	 * Adds item object ids from the form properties registered under CSM_PROP_ITEM_ID. Every
	 * exception is logged and swallowed, so a failed lookup leaves the row without these keys
	 * instead of failing the row.
	 */
	protected void updateItemObjID(XDItemSet tds_Model, int tdi_row, Hashtable ht_rowVals) {
		XDFormProperty[] properties = null;
		try {
			properties = SessionUtils.getModelManager(_request.getServletRequest())
					.getHrefCollection().getXDFormProperties(
							tds_Model.getXDForm(), "CSM_PROP_ITEM_ID");
			if (properties == null) {
				// Logging only on row 0 writes these diagnostics once per rendered set rather than
				// once per row.
				if (tdi_row == 0) {
					Output.write("SDMResultsXMLData updateItemObjID CSM_PROP_ITEM_ID is null");
				}
				return;
			}
			String mfg_item_sysLabel = ConstantsFactory
				.getConsts("MANUFACTURER_ITEM_CLS_DBNAME");

			String supp_item_sysLabel = ConstantsFactory
				.getConsts("SUPPLIER_ITEM_CLS_DBNAME");

			String internal_item_sysLabel = ConstantsFactory
				.getConsts("INTERNAL_ITEM_CLS_DBNAME");
			XDItem item = tds_Model.getXDItem(tdi_row);
			// Each property's base class selects the manufacturer, supplier or internal key pair,
			// and properties of other classes are ignored. A non-null value is stored under both
			// the long and the short key; a null value adds nothing.
			for (int i = 0; i < properties.length; i++) {
				XDClass pclass = properties[i].getBaseXDClass();
				String xdClassDbName = pclass.getDBName();
				if (tdi_row == 0) {
					Output.write("SDMResultsXMLData updateItemObjID baseclass dbname=" + xdClassDbName);
				}
				if (xdClassDbName.equals(mfg_item_sysLabel)) {
					String value = getPointerValue(item, properties[i]);
					if (value != null) {
						ht_rowVals.put("manufacturerItemObjID", value);
						ht_rowVals.put("MI_OBJID", value);
					}
				} else if (xdClassDbName.equals(supp_item_sysLabel)) {
					String value = getPointerValue(item, properties[i]);
					if (value != null) {
						ht_rowVals.put("supplierItemObjID", value);
						ht_rowVals.put("SI_OBJID", value);
					}
				} else if (xdClassDbName.equals(internal_item_sysLabel)) {
					String value = getPointerValue(item, properties[i]);
					if (value != null) {
						ht_rowVals.put("internalItemObjID", value);
						ht_rowVals.put("II_OBJID", value);
					}
				}
			}
		} catch (DiscoveryException de) {
			Output.write(de);
		} catch (XDException xde) {
			Output.write(xde);
		} catch (Exception e) {
			Output.write(e);
		}
	}
	/**
	 * Adds the item type key for the image display, then the default image data
	 */
	protected void addImageDisplayData(Hashtable htValues) throws Exception {
		// Known content types map to the codes MI, SI and II, and any other content type is passed
		// through as the ItemType before the parent adds its data.
		if(DiscoveryConstants.MANU_ITEM_WITH_SPEC.equals(this.modelManager.getContentType()))
			htValues.put("ItemType","MI");
		else if(DiscoveryConstants.SUPP_ITEM_WITH_SPEC.equals(this.modelManager.getContentType()))
			htValues.put("ItemType","SI");
		else if(DiscoveryConstants.INT_ITEM_WITH_SPEC.equals(this.modelManager.getContentType()))
			htValues.put("ItemType","II");
		else
			htValues.put("ItemType",this.modelManager.getContentType());
		super.addImageDisplayData(htValues);
		
		
	}
	/**
	 * Adds company object ids in two passes over the row's form. The first pass uses the
	 * properties registered under CSM_PROP_ORG_NAME and their relation paths. The second uses the
	 * properties with DB name CDM_QUALIFIED_ORG_PTR, and because it runs last, its non-null values
	 * replace first-pass values for the same key.
	 */
	protected void updateCompanyObjId(XDItemSet tds_Model, int tdi_row, Hashtable ht_rowVals) throws XDException {
		
		XDForm myForm = tds_Model.getXDForm();
		
		XDItem item = tds_Model.getXDItem(tdi_row);
		
		XDFormProperty[] properties = null;
		
		// Lookup failures are logged and leave properties null, which ends the method before
		// either pass, including the CDM_QUALIFIED_ORG_PTR pass.
		try{
				properties = SessionUtils.getModelManager(_request.getServletRequest())
										 .getHrefCollection().getXDFormProperties(myForm, "CSM_PROP_ORG_NAME");
		}catch(DiscoveryException de){
			Output.write(de);
		}catch(XDException xde){
			Output.write(xde);
		}catch(Exception e){
			Output.write(e);
		}
		
		if((properties==null) || (properties.length == 0))
			return;
			
		for(int i=0;i<properties.length;i++)	{
				XDRelationPath xdrp = properties[i].getXDRelationPath();
				if(xdrp!=null){
					XDRelationNode xdrn[] = xdrp.getAllNodes();
					String terminalClassLabel = xdrp.getTerminalXDRelationNode().getXDClass().getName();
					// The class tested belongs to the node just before the terminal node, so a
					// path needs at least two nodes; on a three-node path, the second node's class
					// DB name is compared.
					if(xdrn.length > 1){
								Output.write("terminalClassLabel node -2:" + xdrn[xdrn.length-2].getXDClass().getName());
								Output.write("terminalClassLabel node -2:" + xdrn[xdrn.length-2].getXDClass().getDBName());			
								String terminalClassName = xdrn[xdrn.length-2].getXDClass().getDBName();
								String manufacturerAssociation = ConstantsFactory.getConsts("MITOMODBNAME");
								String supplierAssociation = ConstantsFactory.getConsts("SITOSODBNAME");
								String consumerAssociation = ConstantsFactory.getConsts("IITOCODBNAME");
							
								
								// The tested class's DB name decides which key receives the
								// pointer value: manufacturerObjID, supplierObjID or
								// consumerObjID. A null value is logged but not stored.
								if(terminalClassName.equals(manufacturerAssociation)){
									String objid = getPointerValue(item,properties[i]);
									if(objid!=null)
										ht_rowVals.put("manufacturerObjID",objid);
									Output.write("SDMResultsXMLData: manufacturerObjID:" + objid);
								}else if(terminalClassName.equals(supplierAssociation)){
									String objid = getPointerValue(item,properties[i]);
									if(objid!=null)
										ht_rowVals.put("supplierObjID",objid);
									Output.write("SDMResultsXMLData: supplierObjID:" + objid);
								}else if(terminalClassName.equals(consumerAssociation)){
									String objid = getPointerValue(item,properties[i]);
									if(objid!=null)
										ht_rowVals.put("consumerObjID",objid);
									Output.write("SDMResultsXMLData: consumerObjID:" + objid);
								}
				
								Output.write("terminalClassLabel:" + terminalClassLabel);
					}	
					
					Output.write("terminalClassLabel:" + terminalClassLabel);		
				} 
	}
	XDFormProperty property[] = myForm.getXDFormProperties();
	for(int i=0;i<property.length;i++){				
				// The owning class of each CDM_QUALIFIED_ORG_PTR property decides whether the
				// pointed object's id goes to manufacturerObjID or supplierObjID; a null pointer
				// adds nothing.
				if(property[i].getDBName().equals("CDM_QUALIFIED_ORG_PTR")){
						XDObject obj = item.getPointerValue(property[i]);
						String objid = (obj != null) ? obj.getObjectID() : null;
					if((property[i].getOwningXDClass().getDBName()).equals("CDM_QML3")){
						if(objid!=null)
							ht_rowVals.put("manufacturerObjID",objid);
						Output.write("SDMResultsXMLData: manufacturerObjID:" + objid);	
					}
					
					if((property[i].getOwningXDClass().getDBName()).equals("CDM_QSL3")){
						if(objid!=null)
							ht_rowVals.put("supplierObjID",objid);
						Output.write("SDMResultsXMLData: supplierObjID:" + objid);	
					}
					
				}	
			}
	}
/**
 * Marks a column as a PLM attribute when its owning class DB name equals the configured PLM item
 * class, adding isplmattribute to the cell values the caller passes in.
 */
protected void doBuildHyperLinkData(XMLData tds_xml, XDItemSet tds_Model,XDFormProperty tdp_column, int tdi_row, java.util.Hashtable tdht_values) throws Exception {
	String CSM_PLM_ITEM_CLASS = ConstantsFactory.getConsts("PLM_ITEM_CLS_DBNAME");
	if(tdp_column.getOwningXDClass().getDBName().equals(CSM_PLM_ITEM_CLASS))
		tdht_values.put("isplmattribute","true");

		
}
	/**
	 * Resolves a property to the object id it points at, or returns null. A pointed primary key
	 * reads its pointer property on the item. A cross-class property finds the form's related
	 * object pointer for its relation path and reads that. A null property or any other kind of
	 * property yields null.
	 */
	protected String getPointerValue(XDItem item, XDFormProperty p) throws XDException {
		String value = null;
		if(p == null)
			return null;
		if (p.isPointedPrimaryKey()) {
			// Failures while reading this pointer are logged and leave the result null; the
			// cross-class branch below is not wrapped and can throw XDException.
			try
			{
				XDObject obj = item.getPointerValue((XDFormProperty)p.getPointerXDProperty());
				if (obj != null)
					value = obj.getObjectID();	
			} catch(Exception ee)
			{
				Output.write("In CSMExResultsXMLData.doBuildHyperLinkData() - EXCEPTION while building the PTROBJID key..."+ee.getLocalizedMessage());
			}			
		} else if (p.isCrossClass()) {
			XDRelationPath rp = p.getXDRelationPath();
			if (rp != null) {
				XDFormProperty relProperty = 
					item.getXDForm().getRelatedObjectPointer(rp);
				// When the form has no related object pointer for the path, the result stays null.
				XDObject obj = (relProperty != null) ? item.getPointerValue(relProperty) : null;
				if (obj != null)
					value = obj.getObjectID();
			}
		} 
		return value;
	}
	
}
