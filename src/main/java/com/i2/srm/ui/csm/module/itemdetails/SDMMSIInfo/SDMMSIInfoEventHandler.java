/*
 * Builds and retrieves the model behind an item-details tab that lists related items. handleEvent
 * either returns a saved model or calls doInitModel. doInitModel reads the item from the header
 * component's model for the same state and maps its item class, the tabCode parameter and the
 * IS_ORG parameter to a form alias made of a type and a base class. It then seeds the form with
 * one of the item's object ids, runs the query and prunes the rows. The finished model is stored
 * under the state id and component name, which is where getModel looks before falling back to the
 * session copy.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMMSIInfo;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.common.DiscoveryException;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.itemdetails.SDMItem;
import com.i2.srm.ui.csm.module.itemdetails.SDMItemDetailsHeader.SDMItemDetailsHeaderModel;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.srm.ui.csm.module.misc.HrefUtility;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class SDMMSIInfoEventHandler extends ExcaliburEventHandler {

	/**
	 * Labels returned by getBaseClass and compared in doInitModel; there a local flag named II
	 * hides this constant, so that method reaches it as SDMMSIInfoEventHandler.II.
	 */
	private final static String SI="Supplier Item";
	private final static String MI="Manufacturer Item";
	private final static String II="Internal Item";
	public static final String SDM_HEADER_COMPONENT = "SDMItemDetailsHeaderComponent";
	/**
	 * Reassigned from the session on every doInitModel call; supplies the connection and the
	 * system configuration.
	 */
	private ModelManager _modelManager;

	public SDMMSIInfoEventHandler(ExcaliburComponent component) {
		super(component);
	}

	public ExcaliburComponentModel handleEvent(String event, String curStateId,
			PageRequest request) throws ExcaliburException {
		SDMMSIInfoModel model = null;

		if (DiscoveryConstants.DEBUG) {
			CommonFunc.debug("Inside SDMMSIInfoEventHandler.handleEvent curStateId="
					+ curStateId + " event=" + event);
		}

		try {
			// Requests not aimed at this component get whatever model is already saved, possibly
			// null, without rebuilding.
			if (!eventTargetedForThisComponent(request)) {
				model = getModel(curStateId, request);
				return model;
			}

			// noop reuses a saved model and builds one only when none exists; load always
			// rebuilds; any other event returns the saved model, which may be null.
			if (event.equalsIgnoreCase("noop")) {
				// get the saved model
				model = getModel(curStateId, request);
				if (model == null) {
					// no saved model yet, so build a new one
					model = (SDMMSIInfoModel) doInitModel(curStateId,
							request);
				}
			} else {
				if (event.equalsIgnoreCase("load")) {
					model = (SDMMSIInfoModel) doInitModel(curStateId,
							request);
				} else {
					if (DiscoveryConstants.DEBUG) {
						CommonFunc.debug("returning saved model for curStateId="
								+ curStateId);
					}
					// get the saved model
					model = getModel(curStateId, request);

				}

				// return the existing model.
				return model;
			}
		}

		catch (Exception e) {
			e.printStackTrace();

			// Every failure, including the DiscoveryException from doInitModel, reaches the caller
			// as ExcaliburException.
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}

		// Reached only by the noop branch.
		return model;

	}

	/**
	 * Never redirects: returns false for every event.
	 */
	public boolean handlRedirectEvents(String event, String rtnState,
			PageRequest request) throws Exception {
		return false;
	}

	public ExcaliburComponentModel doInitModel(String curStateId,
			PageRequest request) throws Exception {
		XDConnection connection = null;

		String baseClass = null;
		String type = null;
		String ido = null;
		// Marks the qualified-item forms, which filter by qualifier pointer instead of by object
		// id.
		boolean II = false;
		boolean acc = false;
		boolean alternate = false;
		// Used only by the alternates forms, which filter this property by the item's id.
		String pointerProp = "";
		
		_modelManager = getModelManager(request);
		connection = _modelManager.getConnection();
		// IS_ORG picks the variant of the tab: "Y" selects the _SUPPLIER or _MANUFACTURER form for
		// MI and SI items, and "AM", "AMI", "QM", "AS", "ASI" and "QS" select among the
		// internal-item forms.
		String state = ExcaliburUtil.getParameter(request, _handler,
		"IS_ORG");

		// The header component must already have a model stored for this state; the item's class
		// and object ids all come from it.
		SDMItem item = ((SDMItemDetailsHeaderModel)ExcaliburUtil.getModel(curStateId,SDM_HEADER_COMPONENT,request)).getsdmitem();
		
		String itemClass = getBaseClass(item.getitemType());
		String tabCode =request.getParameter("tabCode");
		
		// An unknown item type leaves baseClass and type null, as does a tabCode that matches no
		// branch for the item's class.
		if(itemClass!=null)
		{
			// Example: an MI item on tab "SI" with IS_ORG "Y" resolves to alias CSM_MI_SUPPLIER on
			// CSM_CLASS_MI, filtered by the manufacturer part id.
			if(itemClass.equals(MI))
			{
				
				baseClass="CSM_CLASS_MI";
				ido = item.getmfrPartObjID();
				
				if(tabCode.equalsIgnoreCase("SI"))
				{
					if(state != null && state.equals("Y")){
						type="CSM_MI_SUPPLIER";
					}
					else
					{
						type="CSM_MI_SI";
					}
				}
				else if(tabCode.equalsIgnoreCase("II"))
				{
					type="CSM_MI_II";
				}
				else if(tabCode.equalsIgnoreCase("ALTERNATES"))
				{
					alternate=true;
					baseClass="CSM_CLASS_MI_ALT";
					type="CSM_ITEM_MRA";	
					pointerProp = "CDM_MFR_ITEM_PTR";
				}
			}
			else if(itemClass.equals(SI))
			{
				baseClass="CSM_CLASS_SI";
				ido = item.getsuppPartObjID();
				
				if(tabCode.equalsIgnoreCase("MI"))
				{
					if(state != null && state.equals("Y")){
						type="CSM_SI_MANUFACTURER";
					}
					else
					{
						type="CSM_SI_MI";
					}
				}
				else if(tabCode.equalsIgnoreCase("II"))
				{
					type="CSM_SI_II";
				}
				else if(tabCode.equalsIgnoreCase("ACCESSORY"))
				{
					baseClass="CSM_CLASS_ACC";
					type="CSM_ACCESSORY";
					acc=true;
				}
				else if(tabCode.equalsIgnoreCase("ALTERNATES"))
				{
					alternate=true;
					baseClass="CSM_CLASS_SI_ALT";
					type="CSM_ITEM_SRA";
					pointerProp="CDM_SUPP_ITEM_PTR";
				}
			}
			else if(itemClass.equals(SDMMSIInfoEventHandler.II))
			{
				if(tabCode.equalsIgnoreCase("MI"))
				{
					if(state != null && state.equals("AM")){
						ido = item.getintPartObjID();
						baseClass="CSM_CLASS_II";
						type="CSM_II_MANUFACTURER_ALL";
					}
					else	if(state != null && state.equals("AMI")){
						ido = item.getintPartObjID();
						baseClass="CSM_CLASS_II";
						type="CSM_II_MI_ALL";
					}
					else	if(state != null && state.equals("QM")){
						II=true;
						ido = item.getIICOObjId();
						baseClass="CSM_II_QUALIFIED_MANUFACTURERS";
						type="CSM_EDIT_II_QUALIFIED_MO";
					}
					else
					{//It's MI
						II=true;
						ido = item.getIICOObjId();
						baseClass="CSM_II_QUALIFIED_MI";
						type="CSM_ITEM_II_QUALIFIED_MI";
					}
				}
				else if(tabCode.equalsIgnoreCase("SI"))
				{
					if(state != null && state.equals("AS")){
						ido = item.getintPartObjID();
						baseClass="CSM_CLASS_II";
						type="CSM_II_SUPPLIER_ALL";
					}
					else	if(state != null && state.equals("ASI")){
						ido = item.getintPartObjID();
						baseClass="CSM_CLASS_II";
						type="CSM_II_SI_ALL";
					}
					else if(state != null && state.equals("QS")){
						II=true;
						ido = item.getIICOObjId();
						baseClass="CSM_II_QUALIFIED_SUPPLIERS";
						type="CSM_EDIT_II_QUALIFIED_SO";
					}
					else
					{ //It's SI
						II=true;
						ido = item.getIICOObjId();
						baseClass="CSM_II_QUALIFIED_SI";
						type="CSM_ITEM_II_QUALIFIED_SI";
					}
				}
				else if(tabCode.equalsIgnoreCase("ALTERNATES"))
				{
					alternate=true;
					ido = item.getintPartObjID();
					baseClass="CSM_CLASS_II_ALT";
					type="CSM_ITEM_IRA";	
					pointerProp="CDM_INT_ITEM_PTR";
				}
			}
		}
		DiscoverySystemConfig configurations=_modelManager.getDiscoverySystemConfigurations();
		// A missing system configuration leaves no form, which ends in the DiscoveryException
		// below.
		XDForm desiredXDForm = configurations==null? null : configurations.getXDFormByAlias(type, baseClass, false, false,true);
		//Bogus Id of Form to ensure always something in the result grid
		if (ido == null) {
			ido = "00123";
		}

		// Do Initialization of the Model
		if (desiredXDForm != null) {
			if (ido != null) {
				if (!II) {
					// Alternates filter the helper form's pointer property with the id as a
					// string; if that property is absent the form is queried unfiltered.
					if(alternate==true){
						XDFormProperty prop=desiredXDForm.getHelperXDForm().getXDFormPropertyByDBName(pointerProp);
						if(prop!=null)
						prop.setStringValue(ido);
					}
					else {
						// Other forms need the actual object: accessories set it as the
						// supplier-item pointer on the helper form, and all others set it as the
						// form's object id. An id that resolves to no object leaves the form
						// unfiltered.
						XDObject desiredObject = ((XDBaseConnection) connection)
						.getXDObject(ido);
						if (desiredObject != null){
							if(acc){
								HrefUtility.getXDFormPropByIdentifier(desiredXDForm.getHelperXDForm(),"CSM_PROP_SUPP_ITEM_PTR",_modelManager).setPointerValue(desiredObject);
							}
							else
							{
								desiredXDForm.setObjectIDProperty(desiredObject);
							}
						}
					}
				}
				else {
					XDFormProperty desiredXDFormProperty = null;
					// Qualified forms filter on CDM_QUALIFIER_PTR with the id as a string, skipped
					// when the property is absent.
					desiredXDFormProperty = desiredXDForm.getHelperXDForm().getXDFormPropertyByDBName("CDM_QUALIFIER_PTR");
					if(desiredXDFormProperty!=null)
					desiredXDFormProperty.setStringValue(ido);
				}

			}
			XDItemSet desiredXDItemSet = desiredXDForm.getXDItemSet();

			desiredXDItemSet
			.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
			desiredXDItemSet.executeQuery();
			
			XDFormProperty[] XDFormProperties =desiredXDForm.getXDFormProperties();
			String value;
			String desiredValue="";
			boolean allBlank = true;
			boolean remove = true;
				
		// Drops rows whose visible properties are all null or empty, ignoring hidden ones. After a
		// removal i steps back so the row that shifted into index i is checked: rows [blank,
		// filled] remove row 0, then recheck index 0, now the filled row, and keep it.
		for (int i = 0; i < desiredXDItemSet.getNumberOfRows(); i++) {
			System.out.println("ITEMDETAILSTAB:: Row # " + i);
			XDItem xdItem = desiredXDItemSet.getXDItem(i);
			remove = true;
			for (int j = 0; j < XDFormProperties.length; j++) {
				if(!XDFormProperties[j].isHidden() && !XDFormProperties[j].isHiddenFromDisplay()){
					value=xdItem.getStringValue(XDFormProperties[j]);
					if(value!=null && !value.equals(""))
						remove = false;
				}
			}
			if(remove){
				System.out.println("ITEMDETAILSTAB:: Row has no data to display, removing row...");
				desiredXDItemSet.removeRow(i);
				i--;
			}
		}
		// For IS_ORG Y, AM, QM, AS or QS, only the first row for each CSM_PROP_ORG_CODE value is
		// kept, so org codes A, B, A leave A and B. Rows with a null code also collapse to one,
		// since HashMap accepts a null key.
		if(state!=null && (state.equals("Y") || state.equals("AM") || state.equals("QM")
				|| state.equals("AS") || state.equals("QS"))){
			System.out.println("organization dropdown...");
			XDFormProperty orgIdentifier;
			Map orgMap = new HashMap();
			System.out.println("No. of rows in itemset = "+desiredXDItemSet.getNumberOfRows());
			for (int i=0; i< desiredXDItemSet.getNumberOfRows();i++){
				orgIdentifier = HrefUtility.getXDFormPropByIdentifier(desiredXDForm,"CSM_PROP_ORG_CODE",_modelManager);
				if(orgMap.containsKey(desiredXDItemSet.getXDItem(i).getStringValue(orgIdentifier))){
					System.out.println("Removing Duplicate row...");
					desiredXDItemSet.removeRow(i);
					i--;			
				}
				else{
					orgMap.put(desiredXDItemSet.getXDItem(i).getStringValue(orgIdentifier), new Object());
				}
			}
			System.out.println("No. of rows in itemset after removing duplicate records = "+desiredXDItemSet.getNumberOfRows());
		}
			
			
			String page = ExcaliburUtil.getParameter(request, _handler, "page");
			String invokerPage = ExcaliburUtil.getParameter(request, _handler, "invokerPage");
			// Storing the model under curStateId and this component's name is what lets getModel
			// find it on later events.
			ExcaliburComponentModel model = new SDMMSIInfoModel(
					connection, desiredXDItemSet, curStateId, page, invokerPage);
			model.setState(curStateId);
			ExcaliburUtil.setModel(curStateId, _handler
					.getComponentName(), request, model);
			return model;
		} else {

			throw new DiscoveryException(
					"Desired Form on Item classes is missing");
		}
	}
/**
 * Prints the stack trace of a failed session lookup and throws its exception on.
 */
private ModelManager getModelManager(PageRequest pageRequest) throws Exception {
		
		HttpServletRequest servletRequest = pageRequest.getServletRequest();
		ModelManager modelManager = null;
		try {
			modelManager = SessionUtils.getModelManager(
					servletRequest);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return modelManager;
}

	private SDMMSIInfoModel getModel(String curStateId,
			PageRequest request) throws ExcaliburException, XDException {
		SDMMSIInfoModel model = null;

		// Looks first for the model saved with this state id, then for the copy kept per component
		// in the session; null means neither exists.
		model = (SDMMSIInfoModel) ExcaliburUtil.getModel(curStateId,
				_handler.getComponentName(), request);

		if (model == null) {
			// fall back to the model kept in the session

			model = (SDMMSIInfoModel) ExcaliburUtil.getModel(_handler
					.getComponentName(), request);
			if (DiscoveryConstants.DEBUG) {
				// Logged whenever the state lookup misses, even if the session copy is then found.
				CommonFunc.debug("Could not get SDMMSIInfoModel for state=" + curStateId);
			}
			if (model != null) {
				if (DiscoveryConstants.DEBUG) {
					CommonFunc.debug("Retrieved SDMMSIInfoModel from the session");
				}
			}

		}

		return model;

	}
	
	
	/**
	 * Maps the header's item type code to a label; any code other than MI, SI or II yields null.
	 */
	private String getBaseClass(String itemType){
		// A null or empty item type is MI, as in the item details header.
		if(itemType == null || itemType.length() <= 0 || itemType.equals("MI")){
			return SDMMSIInfoEventHandler.MI;
		}
		else if(itemType.equals("SI")){
			return SDMMSIInfoEventHandler.SI;
		}
		else if(itemType.equals("II")){
			return SDMMSIInfoEventHandler.II;
		}
		else{
			return null;
		}
	}

}
