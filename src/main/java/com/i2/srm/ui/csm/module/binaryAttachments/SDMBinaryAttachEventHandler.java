/*
 * Serves a component that lists, adds and removes links between an owner (an item or a company)
 * and document records in the CES_OBJECT_TO_PLM_DOC_LINK class. handleEvent routes each event by
 * name to one of three handlers. Each handler gets a connection from the session's ModelManager,
 * puts the owner id on the item or org pointer property chosen by the "Type" parameter, and
 * queries that class's form. Attach and detach first insert or delete rows, then query again with
 * the owner filter so the model shows the current links. Every handler wraps its item set in an
 * SDMBinaryAttachModel and stores it under the state id and component name for later requests.
 */
package com.i2.srm.ui.csm.module.binaryAttachments;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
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
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import javax.servlet.http.HttpServletRequest;

public class SDMBinaryAttachEventHandler extends ExcaliburEventHandler
{

	/**
	 * Constant representing the internal item in system.
	 */
	private static final String INTERNAL_ITEM = "Internal Item";
	/**
	 * Assigned only by doInitModel; the attach and detach handlers use a local ModelManager
	 * instead.
	 */
	private ModelManager _modelManager;

	/*
	 * instantiate the event handler for this module
	 */
	public SDMBinaryAttachEventHandler(ExcaliburComponent excaliburcomponent)
	{
		super(excaliburcomponent);
	}

	/*
	 * Delegates the event to the method that handles it.
	 */
	public ExcaliburComponentModel handleEvent(String event, String stateId,
			PageRequest request) throws ExcaliburException
	{
		ExcaliburComponentModel excalibur_componentmodel = null;

		if (DiscoveryConstants.DEBUG)
		{
			String sMsg = "Inside SDMBinaryAttachEventHandler.handleEvent"
					+ " curStateId=" + stateId + " event=" + event;
			CommonFunc.debug(sMsg);
		}

		try
		{
			// Event names are compared ignoring case; an event matching none of the three leaves
			// the model null, and that null is returned.
			if (event.equalsIgnoreCase("loadItemAttachments"))
			{
				excalibur_componentmodel = doInitModel(
						stateId, request);
			}
			else if (event.equalsIgnoreCase("attachItemAttachments"))
			{
				excalibur_componentmodel = doAttachItemAttachments(
						stateId, request);
			}
			else if (event.equalsIgnoreCase("detachItemAttachments"))
			{
				excalibur_componentmodel = doDetachItemAttachments(
						stateId, request);
			}
			return excalibur_componentmodel;
		}
		catch (Exception exception)
		{
			// Any exception from the handlers is printed and then rethrown as an
			// ExcaliburException whose message is the original one prefixed with "eXcalibur: ".
			exception.printStackTrace();

			throw new ExcaliburException(exception, "eXcalibur: "
					+ exception.getMessage());
		}
	}

	/**
	 * @param stateId
	 * @param request
	 * @return model
	 * @throws Exception
	 * Method retrieves the data from DB and update the model .
	 */
	
	public ExcaliburComponentModel doInitModel(String stateId,
			PageRequest request) throws Exception
	{
		_modelManager = getModelManager(request);
		XDBaseConnection conn = _modelManager.getConnection();
		
		XDClass _xdCls = null; 		
		XDForm defaultfrm = null;
		XDFormProperty clsProp = null;
		
		clsProp = null;
		// The owner id normally comes from the objId parameter; when it is absent, it is taken
		// from the model stored by SDMItemDetailsHeaderComponent for the same state.
		String strId = ExcaliburUtil.getParameter(request, _handler, "objId");
		System.out.println("retrieved object id::"+strId);
		
		
		if(strId == null){
			SDMItemDetailsHeaderModel hModel = (SDMItemDetailsHeaderModel) ExcaliburUtil
			.getModel(stateId, "SDMItemDetailsHeaderComponent", request);
			if (hModel != null)
			{
				SDMItem sdmItem = hModel.getsdmitem();
			    String objId = null;
			    // The item type code picks the id: "MI" uses getmfrPartObjID, "SI" uses
			    // getsuppPartObjID and "II" uses getintPartObjID; any other code leaves strId
			    // null.
			    if(("MI".equals( sdmItem.getitemType()))){
			    	objId = sdmItem.getmfrPartObjID();
			    }else if(("SI".equals( sdmItem.getitemType()))){
			    	objId = sdmItem.getsuppPartObjID();
			    }else if(("II".equals( sdmItem.getitemType()))){
			    	objId = sdmItem.getintPartObjID();
			    }
			    
				strId = objId;
			}
			System.out.println("retrieved from item details header object id::"+strId);
		}
		
		if (conn != null)
		{
			System.out.println("conn not null");
		}
		_xdCls = conn.getXDClassByDBName(
				"CES_OBJECT_TO_PLM_DOC_LINK");
		System.out.println("retrieved _xdCls::"+_xdCls);
		// Unlike attach and detach, which use the default form, loading uses the form named
		// CES_PLM_DOC_LINK and sets its filter through the helper form.
		defaultfrm = _xdCls.getXDFormByName("CES_PLM_DOC_LINK");
		System.out.println("retrieved defaultfrm::"+defaultfrm);
		String type = ExcaliburUtil.getParameter(request,_handler,"Type");
		// The two checks are independent; a Type other than "Item" or "Company" leaves clsProp
		// null, so no owner value is set before the query.
		if(type.equalsIgnoreCase("Item"))
		{
			clsProp = defaultfrm.getHelperXDForm().getXDFormPropertyByDBName("CES_OBJECT_TO_ITEM_PTR");
		}
		if(type.equalsIgnoreCase("Company"))
		{
			clsProp = defaultfrm.getHelperXDForm().getXDFormPropertyByDBName("CES_OBJECT_TO_ORG_PTR");
		}
		if (clsProp != null)
		{
			Output.write("inside prop name: " + clsProp.getDBName());
			// The value placed on the pointer property is what limits the rows that the following
			// executeQuery returns; attach and detach repeat this pattern before they query again.
			clsProp.setStringValue(strId);
		}

		XDItemSet itemSet = defaultfrm.getXDItemSet();
		// Caps the rows fetched in one batch at DiscoveryConstants.MAX_BATCH_SIZE.
		itemSet.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
		itemSet.executeQuery();
		Output.write("inside SDMBinaryAttachEventHandler getNumberOfRows:"
				+ itemSet.getNumberOfRows());

		XDConnection xdConn = UIHelper.getSavedXDConnection(request);		
		String condId = ExcaliburUtil.getParameter(request, _handler,
				"invokerComponent");
		String curStateId = ExcaliburUtil.getParameter(request, _handler,
				"invokerPage");
		String page = ExcaliburUtil.getParameter(request, _handler,
				"page");
		// The model receives the saved XDConnection, the queried rows, this state id, the "page"
		// parameter, and the invokerPage parameter as its current state id.
		final ExcaliburComponentModel model = new SDMBinaryAttachModel(xdConn,
				itemSet, stateId,page,curStateId);
		model.setState(stateId);
		// All three handlers store their model under the same key (state id plus component name),
		// so each attach or detach replaces the model stored by the previous call.
		ExcaliburUtil.setModel(stateId, _handler.getComponentName(), request,
				model);
		return model;
	}
	
	/**
	 * @param stateId
	 * @param request
	 * @return model
	 * @throws Exception
	 * Method add the selected Attachments to Item.
	 */
	
	public ExcaliburComponentModel doAttachItemAttachments(String stateId, PageRequest request) throws Exception 
	{
		System.out.println("\n\n ********** Inside SDMBinaryAttachEventHandler.doAttachItemAttachments");
		ModelManager modelManager = getModelManager(request);
		XDBaseConnection conn = modelManager.getConnection();
		XDClass _xdCls = null;
		XDForm defaultfrm = null;
		XDFormProperty clsProp = null;
		
		ExcaliburComponentModel model = null;
		_xdCls = conn.getXDClassByDBName(
						"CES_OBJECT_TO_PLM_DOC_LINK");
		System.out.println("retrieved _xdCls::"+_xdCls);
		// Attach and detach work on the class's default form, so their properties are looked up on
		// that form directly rather than on a helper form.
		defaultfrm = _xdCls.getDefaultXDForm();
		
		String type = ExcaliburUtil.getParameter(request,_handler,"Type");
		clsProp = null;
		
		XDItemSet xdItemSet = defaultfrm.getXDItemSet();

		String strId = ExcaliburUtil.getParameter(request, _handler, "objId");
		if(type.equalsIgnoreCase("Item"))
		{
			clsProp = defaultfrm.getXDFormPropertyByDBName("CES_OBJECT_TO_ITEM_PTR");
			
		}
		if(type.equalsIgnoreCase("Company"))
		{
			clsProp = defaultfrm.getXDFormPropertyByDBName("CES_OBJECT_TO_ORG_PTR");
		}
		
		// Each PLM_DOCUMENT_ID value becomes one new row, while the single domain and domain type
		// values are copied into every row; for example ids ["A","B"] with domain D give two rows:
		// (objId, A, D, type) and (objId, B, D, type).
		String arrDocIds [] = ExcaliburUtil.getParameterValues(request, _handler, "PLM_DOCUMENT_ID");
		String domain = ExcaliburUtil.getParameter(request, _handler, "PLM_DOMAIN");
		String domainType = ExcaliburUtil.getParameter(request, _handler, "PLM_DOMAIN_TYPE");
		
		int arraylength = arrDocIds.length;			
		XDFormProperty docIdProp = defaultfrm.getXDFormPropertyByDBName("PLM_DOCUMENT_ID");
		XDFormProperty domainProp = defaultfrm.getXDFormPropertyByDBName("PLM_DOMAIN");
		XDFormProperty domainDescProp = defaultfrm.getXDFormPropertyByDBName("PLM_DOMAIN_DESC");
		
		for(int itemcnt=0; itemcnt< arraylength; itemcnt++)
		{
			// A row is inserted at position itemcnt, so row i of the item set holds arrDocIds[i].
			xdItemSet.insertRow(itemcnt);
			xdItemSet.setStringValue(itemcnt, clsProp, strId);
			xdItemSet.setStringValue(itemcnt, docIdProp, arrDocIds[itemcnt]);
			xdItemSet.setStringValue(itemcnt, domainProp, domain);
			// The PLM_DOMAIN_TYPE request value is stored in the PLM_DOMAIN_DESC property.
			xdItemSet.setStringValue(itemcnt, domainDescProp, domainType);
		}
		// The INSERT operation is set once after all rows are filled, and executeEdit applies it
		// to the whole set.
		xdItemSet.setEditOperation(XDEditOperationENC.INSERT);
		
		try
		{
    		boolean status = xdItemSet.executeEdit();
			System.out.println("!!!!! Inserted record in CES_OBJECT_TO_PLM_DOC_LINKclass = " + status + " " + xdItemSet.getNumberOfRows());
			// Each row's edit status, exception and message are only printed; a row that fails is
			// not turned into an exception here.
			for (int i = 0; i < xdItemSet.getNumberOfRows(); i++)
			{
				System.out.println("Edit Status : "+xdItemSet.getXDItem(i).getEditStatus());
				System.out.println("Edit Exception : "+xdItemSet.getXDItem(i).getEditXDException());
				System.out.println("Edit Message :" +xdItemSet.getXDItem(i).getEditMessage());
			}
			
			// Putting the owner id back on the form property before taking a fresh item set makes
			// the refreshed query return all of this owner's links, including the ones just
			// inserted.
			clsProp.setStringValue(strId);
			XDItemSet refreshedSet = defaultfrm.getXDItemSet();
			refreshedSet.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
			refreshedSet.executeQuery();
			Output.write("inside SDMBinaryAttachEventHandler getNumberOfRows:"
					+ refreshedSet.getNumberOfRows());
			
			XDConnection xdConn = UIHelper.getSavedXDConnection(request);
						
			String condId = ExcaliburUtil.getParameter(request, _handler,
					"invokerComponent");
			String curStateId = ExcaliburUtil.getParameter(request, _handler,
					"invokerPage");
			String page = ExcaliburUtil.getParameter(request, _handler,
					"page");
			model = new SDMBinaryAttachModel(xdConn,
					refreshedSet, stateId,page,curStateId);
			model.setState(stateId);
			ExcaliburUtil.setModel(stateId, _handler.getComponentName(), request,
					model);		 
			
		}
		catch (Exception e) 
		{
			// Failures are printed to both output streams and rethrown, and handleEvent then wraps
			// them.
			e.printStackTrace();
    		System.out.println("\n ERROR!!! Inserting record in CES_OBJECT_TO_PLM_DOC_LINKclass FAILED. ROLLBACK...");
    		System.err.println("\n ERROR!!! Inserting record in CES_OBJECT_TO_PLM_DOC_LINKclass FAILED. ROLLBACK...");
    		throw e;
    	}
		return model;
	}	
	

	/**
	 * @param stateId
	 * @param request
	 * @return model
	 * @throws Exception
	 * Method delete the selected Attachments from Item.
	 */
	public ExcaliburComponentModel doDetachItemAttachments(String stateId, PageRequest request) throws Exception 
	{
		System.out.println("\n\n ********** Inside SDMBinaryAttachEventHandler.detachItemAttachments");
		ModelManager modelManager = getModelManager(request);
		XDBaseConnection conn = modelManager.getConnection();
		XDClass _xdCls = null;
		XDForm defaultfrm = null;
		 XDFormProperty clsProp = null;
		 
		 ExcaliburComponentModel model = null;
		 
		_xdCls = conn.getXDClassByDBName("CES_OBJECT_TO_PLM_DOC_LINK");
		System.out.println("retrieved _xdCls::"+_xdCls);
		defaultfrm = _xdCls.getDefaultXDForm();
		
		String type = ExcaliburUtil.getParameter(request,_handler,"Type");
		clsProp = null;
		
		
		XDItemSet xdItemSet = defaultfrm.getXDItemSet();
		
		String strId = ExcaliburUtil.getParameter(request, _handler, "objId");
		
		if(type.equalsIgnoreCase("Item"))
		{
			clsProp = defaultfrm.getXDFormPropertyByDBName("CES_OBJECT_TO_ITEM_PTR");
		}
		if(type.equalsIgnoreCase("Company"))
		{
			clsProp = defaultfrm.getXDFormPropertyByDBName("CES_OBJECT_TO_ORG_PTR");
		}
		
		// The owner id is the first query condition; the document id and domain conditions are
		// added below before the rows to delete are fetched.
		clsProp.setStringValue(strId);
		
		String arrDocIds [] = ExcaliburUtil.getParameterValues(request, _handler, "PLM_DOCUMENT_ID");
		String arrDomains [] = ExcaliburUtil.getParameterValues(request, _handler, "PLM_DOMAIN");

		String docId = "";
		XDFormProperty docIdProp = defaultfrm.getXDFormPropertyByDBName("PLM_DOCUMENT_ID");
		// Ids are quoted and joined with "|", and the trailing bar is cut off; for example
		// ["A","B"] becomes "A" and "B" in quotes joined as "A"|"B", which becomes the
		// PLM_DOCUMENT_ID condition.
		for(int itemcnt=0; itemcnt< arrDocIds.length; itemcnt++)
		{
			docId += "\"" + arrDocIds[itemcnt] +"\"" + "|";
		}
		docId = docId.substring(0,docId.length()-1);
		System.out.println("docid to be deleted"+docId);
		docIdProp.setStringValue(docId);
		
		String domain_in = "";
		XDFormProperty domainProp = defaultfrm.getXDFormPropertyByDBName("PLM_DOMAIN");
		// The loop runs for the length of the id array, so at least as many PLM_DOMAIN values as
		// document ids are needed; domains are joined in the same quoted, "|"-separated form.
		for(int itemcnt=0; itemcnt< arrDocIds.length; itemcnt++)
		{
			domain_in += "\"" + arrDomains[itemcnt] + "\"" + "|";
			  				
		}
		domain_in = domain_in.substring(0,domain_in.length()-1);
		System.out.println("domain to be deleted"+domain_in);
		domainProp.setStringValue(domain_in);
		
		xdItemSet.executeQuery();
		System.out.println("itemset count:: "+xdItemSet.getNumberOfRows());
		
		// DELETE is applied to every row that the query above returned.
		xdItemSet.setEditOperation(XDEditOperationENC.DELETE);
		
    	try
    	{
			boolean status = xdItemSet.executeEdit();
    		System.out.println("itemset count after query:: "+xdItemSet.getNumberOfRows());
    		System.out.println("!!!!! Deleted record from CES_OBJECT_TO_PLM_DOC_LINKclassclass = " + status);
    		
			// Clearing the document and domain conditions leaves only the owner filter, so the
			// refreshed set lists the links that remain for this owner.
			docIdProp.setStringValue(null);
			domainProp.setStringValue(null);
			XDItemSet refreshedSet = defaultfrm.getXDItemSet();
			refreshedSet.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
			refreshedSet.executeQuery();
			Output.write("inside SDMBinaryAttachEventHandler getNumberOfRows:"
					+ refreshedSet.getNumberOfRows());
			
			XDConnection xdConn = UIHelper.getSavedXDConnection(request);
			
			String condId = ExcaliburUtil.getParameter(request, _handler,
					"invokerComponent");
			String curStateId = ExcaliburUtil.getParameter(request, _handler,
					"invokerPage");
			String page = ExcaliburUtil.getParameter(request, _handler,
					"page");
			model = new SDMBinaryAttachModel(xdConn,
					refreshedSet, stateId,page,curStateId);
			model.setState(stateId);
			ExcaliburUtil.setModel(stateId, _handler.getComponentName(), request,
					model);
		
			
    	}
    	catch (Exception e)
    	{
    		// The exception is rethrown unchanged, and handleEvent wraps it.
    		System.out.println("\n ERROR!!! Deleteing record in CES_OBJECT_TO_PLM_DOC_LINKclass FAILED. ROLLBACK...");
    		throw e;
    	}
		return model;
		
	}	
	
	
	/*
	 * get the model manager
	 */
	private ModelManager getModelManager(PageRequest pagerequest) throws Exception
	{
		// The ModelManager comes from the HTTP request through SessionUtils; any exception is
		// printed and rethrown to the caller.
		HttpServletRequest httpservletrequest = pagerequest
				.getServletRequest();
		ModelManager modelmanager = null;

		try
		{
			modelmanager = SessionUtils.getModelManager(httpservletrequest);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}

		return modelmanager;
	}

	/**
	 * Returns false for every event.
	 */
	public boolean handlRedirectEvents(String event, String stateId,
			PageRequest pagerequest) throws Exception
	{
		return false;
	}


}
