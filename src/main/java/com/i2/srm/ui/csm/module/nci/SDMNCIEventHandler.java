/*
 * Runs named page events against stored item records and returns a model for the page. handleEvent
 * puts the request, the saved connection and a new SDMNCIModel into fields, then calls one action
 * method, and each action method reads those fields, so they work only after handleEvent has set
 * them. One action reads an item's mapping rows and fills the model from its highest revision. The
 * other three edit stored records: they link an old item revision to its next one, set a pending
 * project domain built from combined projects, and move a pending domain into place. Errors from
 * any step come back wrapped in ExcaliburException.
 */
package com.i2.srm.ui.csm.module.nci;

import com.ds.SDMWebServicesImpl.SDMCSM.admin.project.PLMProjectException;
import com.ds.SDMWebServicesImpl.SDMCSM.admin.project.PLMProjectUtil;
import com.ds.SDMWebServicesImpl.SDMCSM.admin.project.PLMProjectUtilIF;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.HashMap;

public class SDMNCIEventHandler extends ExcaliburEventHandler {

	/**
	 * These three fields are overwritten on each handleEvent call, so one handler instance holds
	 * only the latest request's state.
	 */
	private XDConnection _conn;
	private PageRequest _req;
	private SDMNCIModel _model;
	/**
	 * One project helper per handler; promotePartToProject uses it to get the projects of a domain
	 * and then the domain for a project list.
	 */
	private PLMProjectUtilIF plmProjectUtil = new PLMProjectUtil();

	public SDMNCIEventHandler(ExcaliburComponent component) {
		super(component);
	}

	/**
	 * Returns no model; this handler builds its model only in handleEvent.
	 */
	@Override
	public ExcaliburComponentModel doInitModel(String stateId,
			PageRequest pagerequest) throws Exception {
		return null;
	}

	/**
	 * Returns false for every event, so nothing is redirected here.
	 */
	@Override
	public boolean handlRedirectEvents(String event, String stateId,
			PageRequest pagerequest) throws Exception {
		if(Output.Debug) Output.writeWithSessionId(pagerequest,"Inside the handleredirect event",5);
		return false;
	}

	@Override
	public ExcaliburComponentModel handleEvent(String eventName,
			String stateId, PageRequest pagerequest) throws ExcaliburException {
		try {
			if(Output.Debug) Output.writeWithSessionId(pagerequest,"Inside the handleEvent: " + eventName,5);
			// The fields are set before the event branch so the chosen action method sees this
			// request's values; the model is built new on each call from the request's page
			// parameter.
			_req = pagerequest;
			_conn = UIHelper.getSavedXDConnection(pagerequest);
			_model = new SDMNCIModel(_conn,stateId,pagerequest.getParameter("page"));
			// Event names must match exactly; an unknown name runs no action and still returns the
			// new, unfilled model.
			if (eventName.equals("SDMItemWithHighestRevision")) {
				if(Output.Debug) Output.writeWithSessionId(pagerequest,"Inside the SDMItemWithHighestRevision",5);
				getSDMItemWithHighestRevision();
			}else if (eventName.equals("modifyoldSDMItem")) {
				if(Output.Debug) Output.writeWithSessionId(pagerequest,"Inside the modifyoldSDMItem",5);
				modifyoldSDMItem();
			}else if (eventName.equals("promotePartToProject")) {
				if(Output.Debug) Output.writeWithSessionId(pagerequest,"Inside the promotePartToProject",5);
				promotePartToProject();
			}else if (eventName.equals("modifyPLMItemProjectsStatus")) {
				if(Output.Debug) Output.writeWithSessionId(pagerequest,"Inside the modifyPLMItemProjectsStatus",5);
				modifyPLMItemProjectsStatus();
			}
		} catch (XDException e) {
			e.printStackTrace();
			if(Output.Debug)Output.writeWithSessionId(pagerequest,"The Error in handleEvent: " + e,5);
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}catch (Exception e) {
			e.printStackTrace();
			if(Output.Debug)Output.writeWithSessionId(pagerequest,"The Error in handleEvent: " + e,5);
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}

		// The model holds whatever the called action set; of the four actions, only
		// getSDMItemWithHighestRevision fills it.
		return _model;
	}
	

	/**
	 * Walks every page of mapping rows for PLMITEMID. For each row it fetches the item, its
	 * creator org and its consumer org. It then loads the model from the row with the highest
	 * numeric revision, or from the last row read when no revision is above 0.
	 */
	public void getSDMItemWithHighestRevision() throws PLMProjectException,XDException {
		if(Output.Debug) Output.writeWithSessionId(_req,"inside getSDMItemWithHighestRevision event handler",5);
		// A missing PLMITEMID is only logged; the method goes on and uses the value as the query
		// filter.
		String itemId = _req.getParameter("PLMITEMID");
		if(Output.Debug) Output.writeWithSessionId(_req,"PLMItemid :: " + itemId,5);
		if(itemId == null){
			if(Output.Debug) Output.writeWithSessionId(_req,"PLMItemid is null",5);
		}
		// Form property handles are looked up once, before the loop, and reused for every row; the
		// code sets a value on a form and then queries that form, so the value set acts as the
		// filter.
		XDClass plmToSDMItemCls = _conn.getXDClassByDBName("SDM_ITEM_TO_PLM_ITEM");
		XDForm plmToSDMItemFrm = plmToSDMItemCls.getDefaultXDForm();
		XDFormProperty plmItemIdProp = plmToSDMItemFrm.getXDFormPropertyByDBName("SDM_PLM_ITEM_ID");
		
		//get the properties required from the PLMITEM class
		XDClass plmItemCls = _conn.getXDClassByDBName("CDM_ITEM");
		XDForm plmItemFrm = plmItemCls.getDefaultXDForm();
		XDFormProperty revisionProp = plmItemFrm.getXDFormPropertyByDBName("CDM_REVISION");
		XDFormProperty cdmItemIdProp = plmItemFrm.getXDFormPropertyByDBName("CDM_ITEM_ID");
		
		XDClass orgClass = _conn.getXDClassByDBName("CDM_ORGANIZATION");
		XDForm orgForm = orgClass.getDefaultXDForm();
		XDFormProperty orgIdProp = orgForm.getXDFormPropertyByDBName("CDM_ORGANIZATION_CODE");
		XDFormProperty orgNameProp = orgForm.getXDFormPropertyByDBName("CDM_NAME");
		
		XDClass itemMsOrgCls = _conn.getXDClassByDBName("CDM_ITEM_TO_CONS_ORG");
		XDForm itemMsOrgFrm = itemMsOrgCls.getDefaultXDForm();
		XDFormProperty msItemPtrProp = itemMsOrgFrm.getXDFormPropertyByDBName("CDM_ITEM_PTR");
		// Filters the mapping rows by the requested PLM item id before the query runs.
		plmItemIdProp.setStringValue(itemId);
		XDItemSet xditemSet = plmToSDMItemFrm.getXDItemSet();
		xditemSet.executeQuery();
		boolean moreRecords = false;
		int numRows = 0;
		XDItem plmToSDMItem = null;
		XDItem itemPtrObj = null;
		XDItem xditem = null;
		XDItem orgPtrObj = null;
		XDItem itemObj = null;
		XDItem prsnObj = null;
		XDItem orgObj = null;
		// The revision text of the row taken, as written.
		String revision = null;
		XDItem tempXDItem = null;
		XDItem consumerOrgPtrObj = null;
		XDItem msOrgItem = null;
		String currentRevision = "false";
		// Starts at 0, so only revisions above 0 replace it. Until one is read, each row is taken in
		// place of the one before.
		int highestRevision = 0;
		int revisionNumber = 0;
		HashMap itemidMap = new HashMap();
	    // Each pass reads one page of the result; getNextPage returning above 0 means another page
	    // was loaded, so the loop runs again.
	    do
	    {
	     moreRecords = false;
	     numRows = xditemSet.getNumberOfRows();
	     System.out.println("numRows :: " + numRows);
	     String itemidString = null;
	     String revisionString = null;
	        for (int i = 0; i < numRows; i ++ )
	        {
	        	 plmToSDMItem = xditemSet.getXDItem(i);
	        	 System.out.println("xditem :: " + plmToSDMItem);
	        	 XDForm xform = plmToSDMItem.getXDForm();
	        	 // SDM_ITEM_PTR on the mapping row points at the item record; the same id loads
	        	 // the item here and filters the consumer-org link below.
	        	 XDObject itemPtrObjId = plmToSDMItem.getPointerValue(xform.getXDFormPropertyByDBName("SDM_ITEM_PTR"));
	        	 System.out.println("itemPtrObj :: " + itemPtrObjId);
	        	 
	        	 // Setting the object id on the item form and querying returns that item; row 0 is
	        	 // taken.
	        	 plmItemFrm.setObjectIDProperty(itemPtrObjId );
				 XDItemSet tempitemSet = plmItemFrm.getXDItemSet();
		         tempitemSet.executeQuery();
		         tempXDItem = tempitemSet.getXDItem(0);
		         revisionString = tempXDItem.getStringValue(revisionProp);
		         itemidString = tempXDItem.getStringValue(cdmItemIdProp);
		         System.out.println("itemid :: " +itemidString);
		         System.out.println("revision :: " +revisionString);
		         if(highestRevision == 0){
		        	 revision = revisionString;
		         }
		         try{
		        	 // Text that does not parse is left out of the maximum but is still stored in
		        	 // itemidMap. For example, revisions "1", "3" and "A" give 3, and "01" and "02"
		        	 // give "02".
		        	 revisionNumber = new Integer(revisionString);
		        	 if(revisionNumber > highestRevision){
		        		 highestRevision = revisionNumber;
		        		 revision = revisionString;
		        	 }
		         }catch(NumberFormatException nfe){
		        	 System.out.println("Can't convert " + revisionString + " number");
		         }
			     // The creator org is loaded through orgForm, and the same form is reused for the
			     // consumer org below, so its object id is set again before each query.
			     XDObject creatorOrgPtr = tempXDItem.getPointerValue(tempXDItem.getXDForm().getXDFormPropertyByDBName("CDM_CREATOR_PTR"));
			     System.out.println("orgPtrObj :: " + creatorOrgPtr);
			     
			     orgForm.setObjectIDProperty(creatorOrgPtr);
				 XDItemSet creatororgitemSet = orgForm.getXDItemSet();
		         creatororgitemSet.executeQuery();
		         XDItem crtOrgitem = creatororgitemSet.getXDItem(0);
		         String orgId = crtOrgitem.getStringValue(orgIdProp);
		         String orgName = crtOrgitem.getStringValue(orgNameProp);
		         
		         
		         // Filters CDM_ITEM_TO_CONS_ORG by this item and takes the first match as the
		         // consumer link.
		         msItemPtrProp.setPointerValue(itemPtrObjId);
		         
		         XDItemSet msItemset = itemMsOrgFrm.getXDItemSet();
		         msItemset.executeQuery();
		         XDItem msitem = msItemset.getXDItem(0);
		         XDObject consumerOrgPtr = msitem.getPointerValue(msitem.getXDForm().getXDFormPropertyByDBName("CDM_CONSUMER_PTR"));
		         
		         orgForm.setObjectIDProperty(consumerOrgPtr);
				 XDItemSet consumerorgitemSet = orgForm.getXDItemSet();
		         consumerorgitemSet.executeQuery();
		         XDItem consumerOrgItem = consumerorgitemSet.getXDItem(0);
		         String consumerOrgId = consumerOrgItem.getStringValue(orgIdProp);
		         String consumerOrgName = consumerOrgItem.getStringValue(orgNameProp);
		         
		         System.out.println("orgid :: " + orgId);
		         System.out.println("orgName :: " + orgName);
		         System.out.println("consumerOrgid :: " + consumerOrgId);
		         System.out.println("consumerOrgName :: " + consumerOrgName);
		         
		         // Each row's values go into a map keyed by its revision text, so two rows with
		         // the same text leave only the later one. For example, two rows with revision "2"
		         // both parse to 2, revision stays "2", and the lookup below returns the second
		         // row's orgs.
		         HashMap itemMap = new HashMap();
		         itemMap.put("itemid", itemidString);
		         itemMap.put("revision", revisionString);
		         itemMap.put("orgid", orgId);
		         itemMap.put("orgName", orgName);
		         itemMap.put("consumerOrgid", consumerOrgId);
		         itemMap.put("consumerOrgName", consumerOrgName);
		         itemidMap.put(revisionString, itemMap);
	        }
	        if (xditemSet.getNextPage() > 0)
	         moreRecords = true;
	    } while (moreRecords);
	    System.out.println("higest revision :: " + highestRevision);
	    // numRows holds the row count of the page read last, not a sum across pages.
	    _model.setNumRows(numRows);
 	    // When this count is 0 nothing is looked up, and the model's item fields stay unset.
 	    if(numRows > 0){
	        // The key is the revision text of the row taken, so "03" looks up "03".
	        HashMap revisionBased = (HashMap)itemidMap.get(revision);
	        _model.setItemId((String)revisionBased.get("itemid"));
	        _model.setRevision((String)revisionBased.get("revision"));
	        _model.setCreatorOrg((String)revisionBased.get("orgid"));
	        _model.setCreatorName((String)revisionBased.get("orgName"));
	       _model.setConsumerName((String)revisionBased.get("consumerOrgName"));
	        _model.setConsumerOrg((String)revisionBased.get("consumerOrgid"));
 	    }
	}
	
	/**
	 * Marks an old item revision as replaced. It finds the old and new CDM_ITEM records by item
	 * id, revision and creator org code from the request, points the old record's
	 * CDM_NEXT_REVISION_PTR at the new one and saves it. It then sets ISCURRENTREVISION to "NO" on
	 * the mapping row that points at the old item. Each lookup takes the first row of its query.
	 */
	public void modifyoldSDMItem() throws PLMProjectException,XDException {
		String old_itemId = _req.getParameter("old_itemid");
		String old_revision = _req.getParameter("old_revision");
		String old_creatorOrg = _req.getParameter("old_creatorOrg");
		
		
		String new_itemId = _req.getParameter("new_itemid");
		String new_revision = _req.getParameter("new_revision");
		String new_creatorOrg = _req.getParameter("new_creatorOrg");
		
		System.out.println("old_itemid ::" + old_itemId);
		System.out.println("old_revision ::" + old_revision);
		System.out.println("old_creatorOrg ::" + old_creatorOrg);
		
		
		System.out.println("new_itemid ::" + new_itemId);
		System.out.println("new_revision ::" + new_revision);
		System.out.println("new_creatorOrg ::" + new_creatorOrg);
		
		// get the properties required from the organization class
		XDClass orgClass = _conn.getXDClassByDBName("CDM_ORGANIZATION");
		XDForm orgForm = orgClass.getDefaultXDForm();
		XDFormProperty orgIdProp = orgForm.getXDFormPropertyByDBName("CDM_ORGANIZATION_CODE");
		// orgForm is queried twice with different codes; the new org item is read before the code
		// is changed, so these two blocks must stay in this order.
		orgIdProp.setStringValue(new_creatorOrg);
		XDItemSet orgSet = orgForm.getXDItemSet();
		orgSet.executeQuery();
		XDItem newOrgItem = orgSet.getXDItem(0);
		System.out.println("org item for new item ::" + newOrgItem);
		
		orgIdProp.setStringValue(old_creatorOrg);
		orgSet = orgForm.getXDItemSet();
		orgSet.executeQuery();
		XDItem oldOrgItem = orgSet.getXDItem(0);
		System.out.println("org item for old item ::" + oldOrgItem);

		// get the properties required from the PLMITEM class
		XDClass plmItemCls = _conn.getXDClassByDBName("CDM_ITEM");
		XDForm plmItemFrm = plmItemCls.getDefaultXDForm();
		XDFormProperty revisionProp = plmItemFrm.getXDFormPropertyByDBName("CDM_REVISION");
		XDFormProperty cdmItemIdProp = plmItemFrm.getXDFormPropertyByDBName("CDM_ITEM_ID");
		XDFormProperty creatorOrgProp = plmItemFrm.getXDFormPropertyByDBName("CDM_CREATOR_PTR");

		// The new item is matched on item id, revision and creator pointer together.
		revisionProp.setStringValue(new_revision);
		cdmItemIdProp.setStringValue(new_itemId);
		creatorOrgProp.setPointerValue(newOrgItem);

		XDItemSet plmItemSet = plmItemFrm.getXDItemSet();
		plmItemSet.executeQuery();
		XDItem newPlmItem = plmItemSet.getXDItem(0);
		System.out.println("new item ::" + newPlmItem);
		
		
		// The old item is looked up through the class's detail form, using property handles
		// fetched from that form.
		XDForm oldplmItemFrm = plmItemCls.getDetailXDForm();
		XDFormProperty oldrevisionProp = oldplmItemFrm.getXDFormPropertyByDBName("CDM_REVISION");
		XDFormProperty oldcdmItemIdProp = oldplmItemFrm.getXDFormPropertyByDBName("CDM_ITEM_ID");
		XDFormProperty oldcreatorOrgProp = oldplmItemFrm.getXDFormPropertyByDBName("CDM_CREATOR_PTR");
		
		oldrevisionProp.setStringValue(old_revision);
		oldcdmItemIdProp.setStringValue(old_itemId);
		oldcreatorOrgProp.setPointerValue(oldOrgItem);
		XDItemSet oldplmItemSet = oldplmItemFrm.getXDItemSet();
		oldplmItemSet.executeQuery();
		XDItem oldPlmItem = oldplmItemSet.getXDItem(0);
		System.out.println("old item ::" + oldPlmItem);
		
		// The link is written and saved on the old item before the mapping row is changed;
		// newPlmItem must already be loaded at this point.
		oldPlmItem.setPointerValue(oldPlmItem.getXDForm().getXDFormPropertyByDBName("CDM_NEXT_REVISION_PTR"), newPlmItem);
		oldPlmItem.executeEdit();

		XDClass plmToSDMItemCls = null;
		XDForm plmToSDMItemFrm = null;
		XDFormProperty sdmItemPtrProp = null;
		XDItem PLMtoSDMItem = null;
		XDItemSet xditemSet = null;

		plmToSDMItemCls = _conn.getXDClassByDBName("SDM_ITEM_TO_PLM_ITEM");
		plmToSDMItemFrm = plmToSDMItemCls.getDefaultXDForm();
		sdmItemPtrProp = plmToSDMItemFrm.getXDFormPropertyByDBName("SDM_ITEM_PTR");
		// Finds the mapping row whose SDM_ITEM_PTR is the old item.
		sdmItemPtrProp.setPointerValue(oldPlmItem);
		xditemSet = plmToSDMItemFrm.getXDItemSet();
		xditemSet.executeQuery();
		PLMtoSDMItem = xditemSet.getXDItem(0);
		System.out.println("PLMtoSDMItem ::" + PLMtoSDMItem);
		
		// changing the attribute of the current revision for old Item.
		XDItem item = PLMtoSDMItem;
		XDForm forminstance = item.getXDForm();

		XDFormProperty prop = forminstance
				.getXDFormPropertyByDBName("ISCURRENTREVISION");
		item.setStringValue(prop, "NO");

		item.executeEdit();
	}
	
	/**
	 * Works out a new project domain for an item and stores it as pending approval. The request's
	 * NEWPROJECT values are joined with the projects of the item's current domain, the helper
	 * names the domain for that joined list, and the mapping row's SDM_APPR_PROJ_DOMAIN is pointed
	 * at that domain record. The current pointer, SDM_PLM_PROJ_DOMAIN, is not changed here.
	 */
	public void promotePartToProject() throws PLMProjectException,XDException {
		if(Output.Debug) Output.writeWithSessionId(_req,"inside promotePartToProject",5);
		String intItemid = _req.getParameter("II");
		if(Output.Debug) Output.writeWithSessionId(_req,"intItemid :: " + intItemid,5);
		String[] existingProjs = _req.getParameterValues("NEWPROJECT");
		
		// II is taken as an object id and resolved through the base connection to the item it
		// names.
		XDObject itemPtr = ((XDBaseConnection)_conn).getXDObject(intItemid);
		
		XDClass plmToSDMItemCls = _conn.getXDClassByDBName("SDM_ITEM_TO_PLM_ITEM");
		XDForm plmToSDMItemFrm = plmToSDMItemCls.getDefaultXDForm();
		XDFormProperty sdmItemPtrProp = plmToSDMItemFrm.getXDFormPropertyByDBName("SDM_ITEM_PTR");
		sdmItemPtrProp.setPointerValue(itemPtr);
		XDItemSet xditemSet = plmToSDMItemFrm.getXDItemSet();
		xditemSet.executeQuery();
		XDItem PLMtoSDMItem = xditemSet.getXDItem(0);
		System.out.println("PLMtoSDMItem ::" + PLMtoSDMItem);
		
		// SDM_PLM_PROJ_DOMAIN points at the mapping row's current domain record, whose
		// SDM_DOMAIN_NAME is read next.
		XDObject intexistingprojects = PLMtoSDMItem.getPointerValue(PLMtoSDMItem.getXDForm().getXDFormPropertyByDBName("SDM_PLM_PROJ_DOMAIN"));
		XDClass projDomainClass = _conn.getXDClassByDBName("SDM_PROJECT_DOMAIN");
		
		XDForm projDomainXDFormToFetch = projDomainClass.getDefaultXDForm();
		String domainValue ="";
		projDomainXDFormToFetch.setObjectIDProperty(intexistingprojects);
		xditemSet = projDomainXDFormToFetch.getXDItemSet();
		xditemSet.executeQuery();
		
		XDItem existingprojects = xditemSet.getXDItem(0);
		domainValue = existingprojects.getStringValue(projDomainXDFormToFetch.getXDFormPropertyByDBName("SDM_DOMAIN_NAME"));
		if(Output.Debug) Output.writeWithSessionId(_req,"domainValue : " + domainValue ,5);
		
		String[] domains = new String[1];
		domains[0] = domainValue;
		
		// A null result from the helper counts as zero projects.
		String[] plmProjs = plmProjectUtil.getProjectsDescribedByDomain(_conn,domains[0]);
		 
		int existingProject = existingProjs.length;
		int newProjects = plmProjs == null ? 0 : plmProjs.length;
		int totalProjects = existingProject + newProjects;
		System.out.println("existingProject ::"+existingProject);
		System.out.println("newProjects ::"+newProjects);
		System.out.println("totalProjects ::"+totalProjects);
		
		// Request projects fill the front of the array and domain projects follow, with no
		// duplicate check here. For example, 2 request values and 3 domain projects give 5
		// entries: indexes 0 to 1 come from the request and 2 to 4 from the domain.
		String projects[] = new String[totalProjects];
		int k=0;
		for(int i=0;i<existingProject;i++,k++){
			  projects[k]=existingProjs[i];
	  	 }
		for(int j=0;j<newProjects;j++,k++){
			projects[k]=plmProjs[j];
	  	}
		for(int i=0;i<totalProjects;i++){
			System.out.println("projects :: " +projects[i] );
		}
		
		String domain = plmProjectUtil.getDomainDescribingProjects(_conn,projects);
		System.out.println("new domain :: " + domain );
		XDForm projDomainXDForm = projDomainClass.getDefaultXDForm();
		XDFormProperty projDomainNameProp = projDomainXDForm.getXDFormPropertyByDBName("SDM_DOMAIN_NAME");
		
		// The domain record is found by name, and the first match becomes the pending domain.
		projDomainNameProp.setStringValue(domain);
		
		xditemSet = projDomainXDForm.getXDItemSet();
		xditemSet.executeQuery();
		XDItem projDomainXDItem = xditemSet.getXDItem(0);
		System.out.println("new domainitem :: " + projDomainXDItem );
		
		XDFormProperty pendingapprovDomainPtrProp = PLMtoSDMItem.getXDForm().getXDFormPropertyByDBName("SDM_APPR_PROJ_DOMAIN");
		System.out.println("pendingapprovDomainPtrProp :: " + pendingapprovDomainPtrProp);
		System.out.println("PLMtoSDMItem :: " + PLMtoSDMItem);
		PLMtoSDMItem.setPointerValue(pendingapprovDomainPtrProp, projDomainXDItem );
		// The result of executeEdit is only printed.
		boolean doedit = PLMtoSDMItem.executeEdit();
		System.out.println("doedit :: " + doedit);
	}
	
	/**
	 * Moves a pending domain into place. It finds the mapping row by PLMITEMID and PLMREVISION,
	 * and when SDM_APPR_PROJ_DOMAIN is set it copies that pointer into SDM_PLM_PROJ_DOMAIN and
	 * saves. promotePartToProject writes the pending pointer that this method reads.
	 */
	public void modifyPLMItemProjectsStatus() throws PLMProjectException,XDException {
		XDClass plmToSDMItemCls = _conn.getXDClassByDBName("SDM_ITEM_TO_PLM_ITEM");
		XDForm plmToSDMItemFrm = plmToSDMItemCls.getDefaultXDForm();
		XDFormProperty plmItemIdProp = plmToSDMItemFrm.getXDFormPropertyByDBName("SDM_PLM_ITEM_ID");
		XDFormProperty plmItemRevisionProp = plmToSDMItemFrm.getXDFormPropertyByDBName("SDM_PLM_REV");
		
		String itemId = _req.getParameter("PLMITEMID");
		String revision = _req.getParameter("PLMREVISION");
		plmItemIdProp.setStringValue(itemId);
		plmItemRevisionProp.setStringValue(revision);
		
		XDItemSet xditemSet = plmToSDMItemFrm.getXDItemSet();
		xditemSet.executeQuery();
		// The row count is only printed; the first row is used.
		int numRows = xditemSet.getNumberOfRows();
		System.out.println("numRows :: " + numRows);
		XDItem PLMtoSDMItem = xditemSet.getXDItem(0);
		boolean doedit = false;
		
		XDFormProperty pendingapprovDomainPtrProp = PLMtoSDMItem.getXDForm().getXDFormPropertyByDBName("SDM_APPR_PROJ_DOMAIN");
		XDFormProperty projDomainPtrProp = PLMtoSDMItem.getXDForm().getXDFormPropertyByDBName("SDM_PLM_PROJ_DOMAIN");
		XDObject pendingdomain = PLMtoSDMItem.getPointerValue(pendingapprovDomainPtrProp);
		if(pendingdomain!=null){
			PLMtoSDMItem.setPointerValue(projDomainPtrProp, pendingdomain);
			// The pending column is overwritten with the string "@" through its column id, in the
			// same edit as the copy.
			PLMtoSDMItem.setStringValue(PLMtoSDMItem.getColumnID(pendingapprovDomainPtrProp), "@");
			doedit = PLMtoSDMItem.executeEdit();
			System.out.println("doedit :: " + doedit);
		}else{
			System.out.println("No Pending Approval domain entry");
		}
	}
}
