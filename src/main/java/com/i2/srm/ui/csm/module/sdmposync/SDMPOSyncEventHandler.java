/*
 * Handles the events of a user-sync page and keeps its model in the Excalibur model store. A
 * "load" event takes the submitted user names, queries the domain's user class for them and marks
 * each name "New" or "Existing". A "sync" event first inserts or modifies one user record per
 * submitted row, commits, and then rebuilds the model the same way. Any other event returns the
 * saved model. doInitModel stores the model under the state id and component name, and getModel
 * reads it back from there, falling back to the copy stored for the component.
 */
package com.i2.srm.ui.csm.module.sdmposync;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDEditStatusENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.srm.ui.csm.common.ConstantsFactory;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is responsible for handling the events.  UI programmer has to implement this.
 * eXcalibur Framework calls the method: handleEvent while invoking every event from UI. 
 */

public class SDMPOSyncEventHandler extends ExcaliburEventHandler {

	/**
	 * Reassigned from the session on each doInitModel and doHandleSync call, so it holds the
	 * manager of the most recent request.
	 */
	private ModelManager _modelManager;
	/**
	 * Constructor accepting eXcalibur's basic Component.
	 */
	public SDMPOSyncEventHandler(ExcaliburComponent comp) {
		super(comp);
	}
	
	/**
	 * Handles the "load" and "sync" events; any other event returns the saved model.
	 */
	public ExcaliburComponentModel handleEvent(String eventName,
			                                   String stateId,
											   PageRequest request) throws ExcaliburException {
		
		ExcaliburComponentModel model = null;
		
		/* populate the model */
		try {	
			// Event names are compared ignoring case, so "LOAD" or "Sync" also match. For "sync"
			// the edit and commit run before the model is rebuilt, so the rebuilt status table is
			// queried after the new users are written.
			if(eventName.equalsIgnoreCase("load")){
				model = doInitModel(stateId, request);				
			} else if(eventName.equalsIgnoreCase("sync")) {
				doHandleSync(stateId, request);
				model = doInitModel(stateId, request);				
			} else {
				if (DiscoveryConstants.DEBUG)
      				CommonFunc.debug("returning saved model for curStateId=" + stateId);
				model = getModel(stateId, request);
			} 
			
		}catch(Exception ex) {
			// Every failure, including the configuration checks in doHandleSync, reaches the
			// framework as an ExcaliburException whose message starts with "eXcalibur: ".
			ex.printStackTrace();
			throw new ExcaliburException(ex, "eXcalibur: " + ex.getMessage());
		}
		
		return model;
	}

	public ExcaliburComponentModel doInitModel(String stateId,
											   PageRequest request) throws Exception {
        // Names come from the S_USR_NAME request values. When that parameter is absent, the names
        // kept in the saved model are reused, so a saved model must exist in that case.
        String userNames [] = ExcaliburUtil.getParameterValues(request, super._handler, "S_USR_NAME");
        String criteria = "";
        SDMPOSyncModel model=null;
        if (userNames == null) {
					model=getModel(stateId, request);
					userNames = model.getUserNames();
				}
				
				System.out.println("No. of userNames = " + userNames.length);
                
				Hashtable userStatusTable = new Hashtable(userNames.length);

				// Joins the names with "|" and starts each name as "New". For example,
				// {"ann","bob"} gives the criteria "ann|bob". Duplicate names share one table key,
				// and an empty array gives the criteria "".
				for (int i = 0; i < userNames.length; i++) {
					criteria += userNames[i];
                                        userStatusTable.put(userNames[i], "New");
					if (i != (userNames.length - 1)) {
						criteria += "|"; // OR
					}
				}
				System.out.println("Query criteria = " + criteria);

				_modelManager = getModelManager(request);
				XDConnection conn =  _modelManager.getConnection();
				
                 ((XDBaseConnection)conn).invalidateServerCache();
                 
				// The name property of the user class's default form carries the OR criteria, so a
				// single query returns every matching user.
				XDForm formUsingXdClass = _modelManager.getDiscoveryClasses().getXDClass(conn,"CSM_CLASS_USER").getDefaultXDForm();
				XDFormProperty prop = _modelManager.getHrefCollection().getXDFormProperty(formUsingXdClass,"CSM_PROP_USER_NAME");
				prop.setStringValue(criteria);

				XDItemSet itemSet = formUsingXdClass.getXDItemSet();
				itemSet.executeQuery();
				System.out.println("Rows returned:" + itemSet.getNumberOfRows());
				
				// users already present in the domain are marked as "Existing"
				do {
					// Reads every row of the current page, then moves on while getNextPage returns
					// a positive value. Each name found overwrites "New" with "Existing". A
					// returned name that was not submitted is also added as "Existing".
					for (int k = 0; k < itemSet.getNumberOfRows(); k++) {
						String userNameStrValue = itemSet.getStringValue(k, prop);
                        userStatusTable.put(userNameStrValue, "Existing");
					}	
				} while (itemSet.getNextPage() > 0);

        		// The new model takes the request's "page" parameter. setModel stores it under
        		// this state id, where getModel finds it on later events and doInitModel finds it
        		// when no names are submitted.
        		model = new SDMPOSyncModel(conn, stateId, ExcaliburUtil.getParameter(request, super._handler, "page"));
        		model.setUserStatus(userStatusTable);
        		model.setUserNames(userNames);
        		ExcaliburUtil.setModel(stateId, super._handler.getComponentName(), request, model);	
		return model;
	}	
	
	public void doHandleSync(String stateId, 
			                 PageRequest request) throws Exception {
        _modelManager = getModelManager(request);
		XDConnection conn = _modelManager.getConnection();
 		
		// Inserts go through the class's detail edit form rather than the default form used for
		// querying.
		XDForm formUsingXdClass = _modelManager.getDiscoveryClasses().getXDClass(conn,"CSM_CLASS_USER").getDetailEditXDForm();
		XDItemSet insertItemSet = formUsingXdClass.getXDItemSet();
		
		// Each name in SDMPODBNAMES is a property DB name and also the request parameter that
		// holds that property's values, one per record. The record count is taken from the first
		// array, so every other array must be at least that long. With no names the count stays -1
		// and no rows are inserted.
		String propDBNames[] = ExcaliburUtil.getParameterValues(request, super._handler, "SDMPODBNAMES");
		
		Hashtable usrFieldValuePropTable = new Hashtable();
		
		int numOfRecs = -1;

		for (int i = 0; i < propDBNames.length; i++) {
			String fieldValueArray[] = ExcaliburUtil.getParameterValues(request, super._handler, propDBNames[i]);
			usrFieldValuePropTable.put(propDBNames[i], fieldValueArray);
			if (numOfRecs == -1) {
				numOfRecs = fieldValueArray.length;
			}
		}
		// debug output of the submitted values
		String property;
		String values[];
		Enumeration usrPropKeysEnum = usrFieldValuePropTable.keys();
		// Walks the enumeration once per table entry and prints only debug output.
		for (int i = 0; i < usrFieldValuePropTable.size(); i++) {
			property = (String)usrPropKeysEnum.nextElement();
			values = (String [])usrFieldValuePropTable.get(property);
			System.out.println(" %%%%% XPLORE PROP " + (i + 1) + ": " + property);
			System.out.println(" %%%%% VALUES:");
			for (int j = 0; j < values.length; j++) {
				System.out.println(" %%%%% " + values[j]); 	
			}
		}
	
		XDFormProperty formProps [] = formUsingXdClass.getXDFormProperties();
		XDFormProperty prop;
		
		// The locale and user group defaults are each resolved to an object ID by a query that
		// must match exactly one row. Otherwise an exception is thrown before any user row is
		// touched.
		String defaultPassword = ConstantsFactory.getConsts("DEFAULT_PASSWORD"); 
		String defaultLocale = ConstantsFactory.getConsts("DEFAULT_LOCALE");
		XDForm formUsingLocaleXDClass = conn.getXDClassByDBName(ConstantsFactory.getConsts("LOCALEDATA_CLASS_DBNAME")).getDefaultXDForm();
		XDFormProperty lcPropId = formUsingLocaleXDClass.getXDFormPropertyByDBName(ConstantsFactory.getConsts("LOCALEID_DBNAME"));
		XDItemSet lcItemSet = formUsingLocaleXDClass.getXDItemSet();
		lcPropId.setStringValue(defaultLocale);
		lcItemSet.executeQuery();
		XDObject lcDefObj = null;
		String defaultLCID = null;
		if ((lcItemSet.getNumberOfRows() == 1)) { // valid value
			lcDefObj = lcItemSet.getXDItem(0);
			defaultLCID = lcDefObj.getObjectID(); 
        } else {
			throw new Exception("The Default value of the User Locale, DEFAULT_LOCALE, specified in " +
				                "discovery.xml is INVALID");
		}
		
		String defaultUserGroup = ConstantsFactory.getConsts("DEFAULT_USERGROUP"); 
		XDForm formUsingUsrGrpXDClass = conn.getXDClassByDBName(ConstantsFactory.getConsts("USERGROUP_CLASS_DBNAME")).getDefaultXDForm();
		XDFormProperty ugPropId = formUsingUsrGrpXDClass.getXDFormPropertyByDBName(ConstantsFactory.getConsts("USERGROUPNAME_DBNAME"));
		XDItemSet ugItemSet = formUsingUsrGrpXDClass.getXDItemSet();
		ugPropId.setStringValue(defaultUserGroup);
		ugItemSet.executeQuery();
		XDObject ugDefObj = null;
		String defaultUserGroupOID = null;
		if ((ugItemSet.getNumberOfRows() == 1)) { // valid value
			ugDefObj = ugItemSet.getXDItem(0);
			defaultUserGroupOID = ugDefObj.getObjectID(); 
        } else {
			throw new Exception("The Default value of the User Group, DEFAULT_USERGROUP, specified in " +
				                "discovery.xml is INVALID");
		}

		
		String fieldVal = null;
		
		for (int i = 0; i < numOfRecs; i++) {
			System.out.println(" Rec #: " + i);
			
			// Each record is inserted at the beginning, so row 0 is always the row being filled,
			// and every setter below writes to index 0.
			insertItemSet.insertRowAtBeginning();

			for (int j = 0; j < formProps.length; j++) {
				prop = formProps[j];
		 
				// Password, locale pointer and user group pointer always take the configured
				// defaults, whatever was submitted. Any other property is set only when it appears
				// in SDMPODBNAMES.
				if (prop.getDBName().equals(ConstantsFactory.getConsts("USER_PASSWORD_DBNAME"))) {
					insertItemSet.setStringValue(0, prop, defaultPassword);
				} else if (prop.getDBName().equals(ConstantsFactory.getConsts("USER_LOCALE_POINTER_DBNAME"))) {
					insertItemSet.setPointerValue(0, prop, ((XDBaseConnection)conn).getXDObject(defaultLCID));
				} else if (prop.getDBName().equals(ConstantsFactory.getConsts("USER_USERGROUP_POINTER_DBNAME"))) {
					insertItemSet.setPointerValue(0, prop, ((XDBaseConnection)conn).getXDObject(defaultUserGroupOID));
				} else if (usrFieldValuePropTable.get(prop.getDBName()) != null) {
					// A blank or missing value falls back to the property's default. If that is
					// null too, a required property gets "UNKNOWN" and an optional one is left
					// unset. The value is then cut to the storage length: with length 5, "abcdefg"
					// becomes "abcde".
					fieldVal = (((String [])usrFieldValuePropTable.get(prop.getDBName()))) [i];
					
					if (fieldVal == null || fieldVal.trim().length() == 0) {
						fieldVal = prop.getDefaultStringValue();
					} // else use the field value
					if (fieldVal == null) {
						if (prop.isRequired()) {
							fieldVal = "UNKNOWN";
						} else {
							continue;
						}
					}
					
					if (fieldVal.length() > prop.getStorageLength()) {
						fieldVal = fieldVal.substring(0, prop.getStorageLength());
					}
					insertItemSet.setStringValue(0, prop, fieldVal);
				} // else eXcalibur is not allowed to set value for this field
			}
		}
		// now commit
		insertItemSet.setEditOperation(XDEditOperationENC.INSERTORMODIFY);
        // The edit runs as insert-or-modify, so a user that already exists is updated rather than
        // rejected. The connection is committed whatever the result.
        boolean success = insertItemSet.executeEdit();
        System.out.println("commit = " + success + " no of records:" + numOfRecs);
        System.out.println("Commit Connection...");
        conn.commit();
        
        // Prints the edit status of each row, plus the message of each failed row, for diagnosis.
        for (int k = 0; k < numOfRecs; k++) {
				System.out.println("edit status [" + k + "] :" +
						           insertItemSet.getEditStatus(k));
				if (insertItemSet.getEditStatus(k) == XDEditStatusENC.FAILED) {
				System.out.println("   Failed message :" +
						           insertItemSet.getEditMessage(k));
				}
        }
        ((XDBaseConnection)conn).invalidateServerCache();
        // Raised only after the commit, so rows that succeeded stay written even when this
        // exception reports a failure.
        if (!success) {
        	throw new Exception("The sync of one or more users FAILED");
        }
	}
	
		
	/**
	 * Gets the model for the state id specified, from the component model
	 * cache and if not exists falls back to the model stored for the component.
	 * Casts the retrieved model automatically to SDMPOSyncModel.
	 * @param stateId the state id of the model to retrieve.
	 * @param request the page request of the model to retrieve.
	 * @return Casted SDMPOSyncModel back to the application
	 * @exception ExcaliburException, XDException
	 */
	private SDMPOSyncModel getModel(String stateId, PageRequest request) 
       throws ExcaliburException, XDException {
       // Looks first for the model stored under this state id, then for the one stored for the
       // component. It may return null, which callers receive as is.
       SDMPOSyncModel model = (SDMPOSyncModel)ExcaliburUtil.getModel(stateId, 
            super._handler.getComponentName(), request);
      
       if (model == null) {
          /* no model for this stateId, use the one stored for the component */
          model = (SDMPOSyncModel)ExcaliburUtil.getModel(super._handler.getComponentName(), 
            request);
          if (model != null) {
             if (DiscoveryConstants.DEBUG) 
               CommonFunc.debug("Retrieved SDMPOSyncModel from the session");
          } else {
             if (DiscoveryConstants.DEBUG) {
				 CommonFunc.debug("Could not get SDMPOSyncModel for state=" 
			 	 + stateId);
          }
       }   
     } 
     return model;
  }
	
	/**
	 * Handles events like navigation to different jsps.
	 */
	public boolean handlRedirectEvents(String eventName,
			                           String stateId,
			                           PageRequest request) throws Exception {
		// Returns false for every event.
		return false;
	}
	
	/** 
	 *  Method to get the model manager from the session of the request.
	 */ 
	private ModelManager getModelManager(PageRequest request) {
		// Any exception from SessionUtils is printed and swallowed, and null is returned in its
		// place.
		HttpServletRequest httpRequest = request.getServletRequest();
		ModelManager modelManager = null;
		try {
			modelManager = SessionUtils.getModelManager(httpRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelManager;
	}
}
