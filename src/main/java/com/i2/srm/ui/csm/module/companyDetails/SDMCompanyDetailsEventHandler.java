/*
 * Answers the organization details page's events by running queries on the organization data
 * classes and putting each result on an SDMCompanyDetailsModel kept per gid. handleEvent
 * dispatches on the event name. loadGeneral queries the organization by object id, keeps its name,
 * logo and code in fields and registers a new model. The address, contact, QML, QSL and hierarchy
 * events each run one query filtered on the object id and set the result on that stored model. The
 * connection comes from the session's ModelManager; the general query always refreshes it, while
 * the other queries reuse it once it is set.
 */
package com.i2.srm.ui.csm.module.companyDetails;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDProperty;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class SDMCompanyDetailsEventHandler extends ExcaliburEventHandler {

    private static String loadGeneralEvent = "loadGeneral";
    private static String loadAddressEvent = "loadAddress";
    private static String loadContactEvent = "loadContact";
    private static String loadHierarchyEvent = "loadHierarchy";
    protected static String loadNotesEvent = "loadNotes";
    private static String loadTradingEventQML = "loadTradingEventQML";
    private static String loadTradingEventQSL = "loadTradingEventQSL";
    private static String loadNotes = "loadNotes";
    private ModelManager _model = null;
    private XDConnection _conn = null;
    private String _organizationName = null;
    private String _logo = null;
    private String _organizationId = null;
    private ArrayList _parentOrgNamesList = null;
    private ArrayList _parentOrgIdsList = null;

 
    private static String CSM_ORGANIZATION_DETAILS_CONFIG = "CSM_ORGANIZATION_DETAILS";
    private static String CDM_ORGANIZATION_DB_NAME = "CDM_ORGANIZATION";
    private static String CDM_ADDRESS_TO_ORG_DB_NAME = "CDM_ADDRESS_TO_ORG";
    private static String CSM_ORGANIZATION_ADDRESSES_CONFIG = "CSM_ORGANIZATION_ADDRESSES";
    private static String CDM_CONTACT_TO_ORG_DB_NAME = "CDM_CONTACT_TO_ORG";
    private static String CSM_ORGANIZATION_CONTACTS_CONFIG = "CSM_ORGANIZATION_CONTACTS";
    private static String CDM_QML_DB_NAME = "CDM_QML5";
    private static String CSM_QML_CONFIG = "CSM_QUALIFIED_MANUFACTURERS";
    private static String CDM_QSL_DB_NAME = "CDM_QSL5";
    private static String CSM_QSL_CONFIG = "CSM_QUALIFIED_SUPPLIERS";
    private static String CSM_ORGANIZATION_HIERARCHY_CONFIG = "CSM_CHILD_ORGANIZATION_DETAILS";
    private static String CDM_ORGANIZATION_CODE_PROP_DBNAME = "CDM_ORGANIZATION_CODE";
    private static String CDM_QUALIFIER_ORG_PTR_DB_NAME = "CDM_QUALIFIER_PTR";
    private static String CDM_ORGANIZATION_PTR_DB_NAME = "CDM_ORGANIZATION_PTR";
    private static String CDM_ORGANIZATION_NAME_DB_NAME = "CDM_NAME";
    private static String CDM_LOGO_DB_NAME = "CDM_LOGO";
    private static String CDM_BELONGS_TO_PTR_DBNAME = "CDM_BELONGS_TO_PTR";
    
    public SDMCompanyDetailsEventHandler(ExcaliburComponent com) {
        super(com);

    }

    /**
     * Only loadGeneral builds a new model and registers it under gid. Every other branch calls
     * methods on the model already stored for that gid, so loadGeneral must have run first. An
     * unknown event returns the stored model unchanged. An XDException is logged and the model is
     * returned as it stood; a failed general query is passed on.
     */
    public ExcaliburComponentModel handleEvent(String event, String gid, PageRequest pr) throws ExcaliburException {
        SDMCompanyDetailsModel model = null;
        try {
            CommonFunc.debug("Inside the handleEvent: " + event);
            String objectId = pr.getParameter("objectId");
            CommonFunc.debug("The objectId in event Handl: " + pr.getParameter("objectId"));
            // Fetched before the branches so that the non-general events update the model an
            // earlier loadGeneral stored under this gid; the cast fails if another model type is
            // stored there.
            model = (SDMCompanyDetailsModel) ExcaliburUtil.getModel(gid, pr);
            if (event.equals(loadGeneralEvent)) {

                CommonFunc.debug("Inside the load general");
                XDItemSet xis = getCompanyGeneralDetails(objectId, pr);
                model = new SDMCompanyDetailsModel(_conn, xis, gid, pr.getParameter("page"));
                // The first row becomes the company item; getCompanyNotes later reads the notes
                // from it.
                model.setCompanyXDItem(xis.getXDItem(0));
                model.setOrganizationObjId(objectId);

                // These fields were filled by getCompanyGeneralDetails just above. If that query
                // returned no rows, they keep the values from an earlier call on this handler, or
                // null.
                model.setOrganizationName(_organizationName);
                model.setOrganizationLogo(_logo);
                // This runs after the setter two lines up, so the model keeps the organization
                // code read from the general query rather than the objectId parameter.
                model.setOrganizationObjId(_organizationId);
                // Registering under gid is what lets the later events and getCompanyNotes find
                // this model.
                ExcaliburUtil.setModel(gid, pr, model);

                model.setXDItemSet(xis);


            } else if (event.equals(loadAddressEvent)) {
                CommonFunc.debug("Inside the address event");
                XDItemSet xis = getAddressDetailsForCompany(objectId, pr);
                model.setXDItemSet(xis);
            } else if (event.equals(loadContactEvent)) {
                CommonFunc.debug("Inside the load Contact");
                XDItemSet xis = getContactDetailsForCompany(objectId, pr);
                model.setXDItemSet(xis);
            } else if (event.equals(this.loadTradingEventQML)) {
                CommonFunc.debug("Inside the Load Trading QML");
                XDItemSet xis = getTradingPartnerDetailsFromQML(objectId, pr);
                model.setXDItemSet(xis);
            } else if (event.equals(loadTradingEventQSL)) {
                CommonFunc.debug("Inside the Load Trading QSL");
                XDItemSet xis = getTradingPartnerDetailsFromQSL(objectId, pr);
                model.setXDItemSet(xis);
            } else if (event.equals(loadHierarchyEvent)) {
                CommonFunc.debug("Inside the Hiearchy Event");
                XDItemSet xis = getHierarchyInfoForCompany(objectId, pr);
                model.setXDItemSet(xis);
            } else if (event.equals(loadNotesEvent)) {
                CommonFunc.debug("Inside the Hiearchy Event");
                // Notes come from the company item that loadGeneral kept; the model's item set is
                // left as it was.
                getCompanyNotes(gid, pr);
            }
            // Kept outside the chain and run only for the hierarchy event: it copies the parent
            // lists that getHierarchyInfoForCompany rebuilt during this call.
            if (event.equals(loadHierarchyEvent)) {

                model.setParentOrgNames(_parentOrgNamesList);
                model.setParentOrgIds(_parentOrgIdsList);
                CommonFunc.debug("Inside the load hierar: " + _parentOrgNamesList);

            }
            return model;
        } catch (XDException ex) {
            ex.printStackTrace();
            CommonFunc.debug("The Error in handleEvent: " + ex);
        }
        return model;
    }

    public boolean handlRedirectEvents(String event, String stateId, PageRequest pr) throws Exception {
        // Nothing sets this flag, so the method always returns false.
        boolean isUpdated = false;
        CommonFunc.debug("Inside the handleredirect event");

        return isUpdated;
    }

    public ExcaliburComponentModel doInitModel(String gid, PageRequest pr) throws Exception {
        return null;
    }

    /**
     * This method return the General details of the Selected Organization on
     * the basis of given objectId.
     */
    public XDItemSet getCompanyGeneralDetails(String objectId, PageRequest pr) throws ExcaliburException {
        XDItemSet xis = null;
        try {
            CommonFunc.debug("Inside the getCompanyGeneral: " + objectId);
            // The connection is always refreshed here. The other query methods only fetch one when
            // _conn is null, so they normally reuse the connection set by this call.
            _conn = getModelManager(pr).getConnection();

            CommonFunc.debug("connection DB name :" + _conn.getDBLabel());
            XDClass xclass = _conn.getXDClassByDBName(CDM_ORGANIZATION_DB_NAME);
            XDForm xForm = xclass.getXDFormByName(CSM_ORGANIZATION_DETAILS_CONFIG);
            // The query is restricted to the organization with this object id.
            xForm.setObjectIDProperty(objectId);
            xis = xForm.getXDItemSet();
            XDFormProperty nameProp = xForm.getXDFormPropertyByDBName(CDM_ORGANIZATION_NAME_DB_NAME);
            XDFormProperty logoProp = xForm.getXDFormPropertyByDBName(CDM_LOGO_DB_NAME);
            XDFormProperty codeProp = xForm.getXDFormPropertyByDBName(CDM_ORGANIZATION_CODE_PROP_DBNAME);
            xis.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
            // Note counts are requested. S_ROT_NOTE_COUNT is the one system property that
            // hideSystemPropertiesFromDisplay leaves visible.
            xis.getXDQueryOptions().setReturnNoteCountMode(true);
            int rows = xis.executeQuery();
            CommonFunc.debug("The no of rows: in general" + rows);
            hideSystemPropertiesFromDisplay(xis);
            // Each row overwrites all three fields, so with several rows the last row's values
            // remain.
            for (int i = 0; i < rows; i++) {
                CommonFunc.debug("Inside the general loop: ");
                _organizationName = xis.getXDItem(i).getStringValue(nameProp);
                CommonFunc.debug("Inside the general loop:Name " + _organizationName);
                _logo = xis.getXDItem(i).getStringValue(logoProp);
                CommonFunc.debug("Inside the general loop:Logo " + _logo);
                _organizationId = xis.getXDItem(i).getStringValue(codeProp);
                CommonFunc.debug("Inside the general loop:_organizationId " + _organizationId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CommonFunc.debug("The error in getCompanyGeneralDetails: " + ex);
            // The original exception is wrapped with its message prefixed. handleEvent does not
            // catch this type, so a failed general query reaches its caller.
            throw new ExcaliburException(ex, "eXcalibur: " + ex.getMessage());
        }
        return xis;
    }

    /**
     * This function loops through all the properties of the generalXDItemSet
     * Then set Hidden From Display to true for all system properties except
     * S_ROT_NOTE_COUNT
     */
    public void hideSystemPropertiesFromDisplay(XDItemSet xDItemSet) throws Exception {

        CommonFunc.debug("Inside the hideSystemProp:" + xDItemSet.getNumberOfRows());
        CommonFunc.debug("Inside the hideSystemProp:Columns" + xDItemSet.getNumberOfColumns());
        // Columns and form properties are paired by index. Non-system properties are never
        // changed.
        for (int i = 0; i < xDItemSet.getNumberOfColumns(); i++) {
            XDProperty property = xDItemSet.getXDFormProperty(i);
            if (property.isSystem() && !property.getDBName().equals("S_ROT_NOTE_COUNT")) {
                property.setHiddenFromDisplay(true);
            }
        }

    }

    /**
     * This method return the address related details of the Selected
     * Organization on the basis of given objectId.
     */
    public XDItemSet getAddressDetailsForCompany(String objectId, PageRequest pr) {
        XDItemSet xis = null;
        int rows = 0;
        try {
            CommonFunc.debug("Inside the getAddressForComp");

            // Reuses the connection from an earlier query when there is one.
            if (_conn == null) {
                _conn = getModelManager(pr).getConnection();
            }
            XDClass xclass = _conn.getXDClassByDBName(CDM_ADDRESS_TO_ORG_DB_NAME);
            XDForm xDForm = xclass.getXDFormByName(CSM_ORGANIZATION_ADDRESSES_CONFIG);
            // The helper form carries the filter: setting its organization pointer to objectId
            // limits the link rows to that organization.
            XDForm ffh = xDForm.getHelperXDForm();
            XDFormProperty xidfpropertyh = ffh.getXDFormPropertyByDBName(CDM_ORGANIZATION_PTR_DB_NAME);
            xidfpropertyh.setStringValue(objectId);
            xis = xDForm.getXDItemSet();
            xis.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
            rows = xis.executeQuery();
            CommonFunc.debug("The no of rows:in getAddress " + rows);

        } catch (Exception ex) {
            ex.printStackTrace();
            CommonFunc.debug("The error in getAddressForCompany: " + ex);
        }
        return xis;
    }

    /**
     * This method return the Contact related details of the Selected
     * Organization on the basis of given objectId.
     */
    public XDItemSet getContactDetailsForCompany(String objectId, PageRequest pr) {
        XDItemSet xis = null;
        try {
            CommonFunc.debug("Inside the getContactComp");

            if (_conn == null) {
                _conn = getModelManager(pr).getConnection();
            }
            // Same filter pattern as the address query, run on the contact link class and its
            // contacts form.
            XDClass xclass = _conn.getXDClassByDBName(CDM_CONTACT_TO_ORG_DB_NAME);
            XDForm xDForm = xclass.getXDFormByName(CSM_ORGANIZATION_CONTACTS_CONFIG);
            XDForm ffh = xDForm.getHelperXDForm();
            XDFormProperty xidfpropertyh = ffh.getXDFormPropertyByDBName(CDM_ORGANIZATION_PTR_DB_NAME);
            xidfpropertyh.setStringValue(objectId);
            xis = xDForm.getXDItemSet();
            xis.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
            int rows = xis.executeQuery();
            CommonFunc.debug("The no of rows:in getContacts " + rows);
        } catch (Exception e) {
            e.printStackTrace();
            CommonFunc.debug("The error in getContactForCompany: " + e);
        }
        return xis;
    }

    /**
     * This method return the Trading Partner related details of the Selected
     * Organization on the basis of given objectId.
     */
    public XDItemSet getTradingPartnerDetailsFromQML(String objectId, PageRequest pr) {
        XDItemSet xis = null;
        try {
            CommonFunc.debug("Inside the Trading Partner QML");

            if (_conn == null) {
                _conn = getModelManager(pr).getConnection();
            }
            XDClass xclass = _conn.getXDClassByDBName(CDM_QML_DB_NAME);
            XDForm xDForm = xclass.getXDFormByName(CSM_QML_CONFIG);
            XDForm ffh = xDForm.getHelperXDForm();
            // The QML and QSL rows are filtered on the qualifier pointer instead of the
            // organization pointer.
            XDFormProperty xidfpropertyh = ffh.getXDFormPropertyByDBName(CDM_QUALIFIER_ORG_PTR_DB_NAME);
            xidfpropertyh.setStringValue(objectId);
            xis = xDForm.getXDItemSet();
            xis.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
            int rows = xis.executeQuery();
            CommonFunc.debug("The no of rows:in Trading QML" + rows);
        } catch (Exception e) {
            e.printStackTrace();
            CommonFunc.debug("The error in Trading: " + e);
        }
        return xis;
    }

    public XDItemSet getTradingPartnerDetailsFromQSL(String objectId, PageRequest pr) {
        XDItemSet xis = null;
        try {
            CommonFunc.debug("Inside the Trading Partner QSL");

            if (_conn == null) {
                _conn = getModelManager(pr).getConnection();
            }
            // Identical to the QML query except for the class and form used.
            XDClass xclass = _conn.getXDClassByDBName(CDM_QSL_DB_NAME);
            XDForm xDForm = xclass.getXDFormByName(CSM_QSL_CONFIG);
            XDForm ffh = xDForm.getHelperXDForm();
            XDFormProperty xidfpropertyh = ffh.getXDFormPropertyByDBName(CDM_QUALIFIER_ORG_PTR_DB_NAME);
            xidfpropertyh.setStringValue(objectId);
            xis = xDForm.getXDItemSet();
            xis.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
            int rows = xis.executeQuery();
            CommonFunc.debug("The no of rows:in Trading QSL :" + rows);
        } catch (Exception e) {
            e.printStackTrace();
            CommonFunc.debug("The error in Trading: QSL" + e);
        }
        return xis;
    }

    /**
     * This method return the Hierarcy Details related details of the Selected
     * Organization on the basis of given objectId.
     */
    public XDItemSet getHierarchyInfoForCompany(String objectId, PageRequest pr) {
        XDItemSet xis = null;
        String parentOrgName = null;
        String parentOrgId = null;
        // Rebuilt on every call, so handleEvent copies only the parents found by this walk.
        _parentOrgNamesList = new ArrayList();
        _parentOrgIdsList = new ArrayList();
        int level = 0;

        try {
            CommonFunc.debug("Inside the getHierarchyInfoForCompany:");

            if (_conn == null) {
                _conn = getModelManager(pr).getConnection();
            }
            XDClass xdclass = _conn.getXDClassByDBName(CDM_ORGANIZATION_DB_NAME);

            XDForm xForm;
            XDFormProperty codeProp = null;
            int rows = 0;
            // Walk up the parent chain until an organization without a parent is reached
            do {
                // The first pass filters by object id. Later passes filter by the organization
                // code found last, which climbs one level per pass.
                xForm = xdclass.getDefaultXDForm();
                if (level == 0) {
                    xForm.setObjectIDProperty(objectId);
                } else {
                    CommonFunc.debug("Inside the level: " + parentOrgId);
                    codeProp = xForm.getXDFormPropertyByDBName(CDM_ORGANIZATION_CODE_PROP_DBNAME);
                    codeProp.setStringValue(parentOrgId);

                }
                xis = xForm.getXDItemSet();
                xis.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
                rows = xis.executeQuery();
                // A pass that finds no parent ends the walk.
                parentOrgId = null;

                for (int i = 0; i < rows; i++) {
                    XDFormProperty xproperty[] = xForm.getExpandedXDFormProperties(true);
                    for (int j = 0; j < xproperty.length; j++) {
                        // Only a code or name reached through a pointer is taken, so a row yields
                        // a parent only when its pointer is filled.
                        if (xproperty[j].getDBName().equals(CDM_ORGANIZATION_CODE_PROP_DBNAME) && xproperty[j].isUnderPointer()) {
                            
                           
                            parentOrgId = xis.getXDItem(i).getStringValue((xproperty[j]));
                          
                        
                        }
                        if (xproperty[j].getDBName().equals(CDM_ORGANIZATION_NAME_DB_NAME) && xproperty[j].isUnderPointer()) {                            
                            parentOrgName = xis.getXDItem(i).getStringValue((xproperty[j]));                          
                        }
                        CommonFunc.debug("The parent org name: "+parentOrgName);
                        CommonFunc.debug("The parentOrgId: "+parentOrgId);
                        // This counts properties, not passes. After one row with five expanded
                        // properties, level is 5, and every later pass uses the code filter. If
                        // the first pass returns no rows, level stays 0, but parentOrgId is null
                        // and the walk stops.
                        level++;
                    }if(parentOrgId!=null){
                    _parentOrgNamesList.add(parentOrgName);
                    _parentOrgIdsList.add(parentOrgId);
                    }
                }
            } while (parentOrgId != null);
            // After the walk, a separate query lists the organizations whose belongs-to pointer is
            // objectId. That child list is what the method returns; the parents travel only in the
            // two lists.
            XDForm childForm=xdclass.getXDFormByName(CSM_ORGANIZATION_HIERARCHY_CONFIG);
            XDFormProperty belongsToProp=childForm.getXDFormPropertyByDBName(CDM_BELONGS_TO_PTR_DBNAME);
            belongsToProp.setStringValue(objectId);
             xis = childForm.getXDItemSet();
            xis.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
            xis.executeQuery();
            

            return xis;
        } catch (Exception ex) {
            ex.printStackTrace();
            CommonFunc.debug("The error getHierarchyInfoForCompany" + ex);
        }
        return xis;
    }

    /**
     * This method gets the note form the Xditem and set the notes to the
     * SDMCompanyDetailsModel.
     */
    protected void getCompanyNotes(String gid, PageRequest pr) {

        // Depends on loadGeneral having stored the model and its company item for this gid.
        SDMCompanyDetailsModel model = (SDMCompanyDetailsModel) ExcaliburUtil.getModel(gid, pr);

        try {
            model.setNotes(model.getCompanyXDItem().getNotes());
        } catch (XDException e) {
            Output.write("Exception while getting Company notes");
            Output.write(e);
        }
    }

  

    /**
     * Looks up the session's ModelManager from the servlet request. If that fails, the stack trace
     * is printed and the error passed on.
     */
    private ModelManager getModelManager(PageRequest pr) throws Exception {
        HttpServletRequest req = pr.getServletRequest();
        ModelManager model = null;
        try {
            // The ModelManager is looked up from the servlet request behind the page request.
            model = SessionUtils.getModelManager(req);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return model;

    }
    
}
