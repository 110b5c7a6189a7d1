/*
 * Answers UI events for a component by running queries and caching the result models. handleEvent
 * picks a path by event name, ignoring case. Two names each look up an XD class by a configured DB
 * name and take its default form's item set. They optionally filter one form property by the
 * partfamilyname request parameter, run the query, and wrap the results in an
 * SDMFamilyPartsUtilModel stored under the state id and component name. Any other event returns a
 * model stored earlier. Every failure reaches the caller as an ExcaliburException.
 */
package com.i2.srm.ui.csm.module.SDMFamilyParts;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.ui.csm.common.ConstantsFactory;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class SDMFamilyPartsUtilEventHandler extends ExcaliburEventHandler {

    public SDMFamilyPartsUtilEventHandler(ExcaliburComponent handler) {
        super(handler);
    }

    public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest pageRequest)
            throws ExcaliburException {
        // Can end up null when the cached-model lookup finds nothing, so callers must allow a null
        // return.
        ExcaliburComponentModel eventModel = null;
        if (DiscoveryConstants.DEBUG) {
            CommonFunc.debug("Inside SDMFamilyPartsUtilEventHandler.handleEvent curStateId=" + curStateId + " event="
                    + event);
        }
        try {
            // Event names match ignoring case, so GetPFSettings and getpfsettings take the same
            // path; any unmatched name falls through to the cached model.
            if (event.equalsIgnoreCase("getpfsettings")) {
                eventModel = getPFSettings(curStateId, pageRequest);
            } else if (event.equalsIgnoreCase("getplmattributemapping")) {
                eventModel = getPLMAttributeMapping(curStateId, pageRequest);
            } else {
                if (DiscoveryConstants.DEBUG) {
                    CommonFunc.debug("returning saved model for curStateId=" + curStateId);
                }
                eventModel = getModel(curStateId, pageRequest);
            }
        } catch (Exception e) {
            // Any exception, checked or not, is printed and rewrapped with an eXcalibur: prefix on
            // its message, so callers only have to catch ExcaliburException.
            e.printStackTrace();
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
        return eventModel;
    }

    /**
     * Builds no model up front; in this handler, models are created only by the two query events.
     */
    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest pageRequest) throws Exception {
        return null;
    }

    public ExcaliburComponentModel getPFSettings(String curStateId, PageRequest pageRequest) throws Exception {
        // Reuses the XD connection saved for this page request instead of opening a new one.
        XDConnection conn = UIHelper.getSavedXDConnection(pageRequest);
        System.out.println("\n conn = " + conn);
        System.out.println("ConstantsFactory = " + ConstantsFactory.getConsts("SDM_PART_FAMILY_SETTINGS_CLASS_DBNAME"));
        XDClass pfSettingsXDClass =
                conn.getXDClassByDBName((ConstantsFactory
                        .getConsts("SDM_PART_FAMILY_SETTINGS_CLASS_DBNAME")));
        System.out.println("\n pfSettingsXDClass = " + pfSettingsXDClass.toString());
        // The default form supplies both the item set that will hold results and the property used
        // as the filter, so setting that property shapes the item set's query.
        XDForm currXDForm = pfSettingsXDClass.getDefaultXDForm();
        System.out.println("\n currXDForm = " + currXDForm.toString());
        XDItemSet itemSet = currXDForm.getXDItemSet();
        XDFormProperty pfNameXDFProp =
                currXDForm.getXDFormPropertyByDBName(ConstantsFactory.getConsts("PART_FAMILY_NAME_CLASSPROP_DBNAME"));
        String pfNameToSearch = ExcaliburUtil.getParameter(pageRequest, _handler, "partfamilyname");
        // An absent or empty partfamilyname leaves the property unset, so the query runs without a
        // name filter; partfamilyname=Resistors would narrow it to that literal value.
        if (pfNameToSearch != null && pfNameToSearch.length() > 0) {
            pfNameXDFProp.setLiteralStringValue(pfNameToSearch);
        }
        // The query runs only after the filter is set, so the filter value is part of it.
        itemSet.executeQuery();

        // Passed on as is, so it is null when the request has no page parameter.
        String page = ExcaliburUtil.getParameter(pageRequest, _handler, "page");

        ExcaliburComponentModel model = new SDMFamilyPartsUtilModel(conn, itemSet, curStateId, page);

        model.setState(curStateId);

        // Storing under both state id and component name lets a later event with the same state id
        // get this model back through getModel.
        ExcaliburUtil.setModel(curStateId, _handler.getComponentName(), pageRequest, model);

        return model;
    }

    public ExcaliburComponentModel getPLMAttributeMapping(String curStateId, PageRequest pageRequest) throws Exception {
        XDConnection conn = UIHelper.getSavedXDConnection(pageRequest);

        XDClass plmAttrMapXDClass =
                conn.getXDClassByDBName((ConstantsFactory
                        .getConsts("SDM_PLM_ATTR_MAP_CLASS_DBNAME")));

        XDForm currXDForm = plmAttrMapXDClass.getDefaultXDForm();


        XDItemSet itemSet = currXDForm.getXDItemSet();
        // Here the filter goes on the property configured as PLM_CATEGORY_CLASSPROP_DBNAME, though
        // the value still comes from the partfamilyname parameter.
        XDFormProperty pfNameXDFProp =
                currXDForm.getXDFormPropertyByDBName(ConstantsFactory.getConsts("PLM_CATEGORY_CLASSPROP_DBNAME"));
        String pfNameToSearch = ExcaliburUtil.getParameter(pageRequest, _handler, "partfamilyname");
        if (pfNameToSearch != null && pfNameToSearch.length() > 0) {
            pfNameXDFProp.setLiteralStringValue(pfNameToSearch);
        }
        itemSet.executeQuery();

        String page = ExcaliburUtil.getParameter(pageRequest, _handler, "page");

        ExcaliburComponentModel model = new SDMFamilyPartsUtilModel(conn, itemSet, curStateId, page);

        model.setState(curStateId);

        ExcaliburUtil.setModel(curStateId, _handler.getComponentName(), pageRequest, model);

        return model;
    }

    /**
     * Method getModel
     * 
     * @param curStateId
     * @param pageRequest
     * @return
     * @throws ExcaliburException
     */
    private SDMFamilyPartsUtilModel getModel(String curStateId, PageRequest pageRequest) throws ExcaliburException,
            XDException {
        // Tries the model stored for this exact state first; if there is none, takes the model
        // stored for the component as a whole, and returns null when both are missing.
        SDMFamilyPartsUtilModel model =
                (SDMFamilyPartsUtilModel) ExcaliburUtil.getModel(curStateId, _handler.getComponentName(), pageRequest);
        if (model == null) {
            model =
                    (SDMFamilyPartsUtilModel) ExcaliburUtil.getModel(_handler.getComponentName(), pageRequest);
            if (DiscoveryConstants.DEBUG) {
                CommonFunc.debug("Could not get SDMFamilyPartsUtilModel for state=" + curStateId);
            }
            if (model != null && DiscoveryConstants.DEBUG) {
                CommonFunc.debug("Retrieved SDMFamilyPartsUtilModel from the session");
            }
        }
        return model;
    }

    /**
     * Returns false for every event, whatever its name or state.
     */
    public boolean handlRedirectEvents(String event, String curStateId, PageRequest pageRequest) throws Exception {
        return false;
    }


}
