/*
 * Acts as the controller for the item details header. handleEvent dispatches on the event name and
 * returns an SDMItemDetailsHeaderModel: either the one already stored for the state, or a new one
 * from doInitModel. doInitModel takes its item set from the invoking component's results model, or
 * else queries a form chosen by the ITEM_TYPE and OBJID request parameters. It wraps the set in an
 * SDMItem and stores the new model under the current state and component name, which is where
 * getModel looks first on later events.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMItemDetailsHeader;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.itemdetails.SDMItem;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import javax.servlet.http.HttpServletRequest;

/**
 * Class <code>SDMItemDetailsHeaderEventHandler</code> works as the event
 * handler i.e the controller in the eXcalibur MVC
 * 
 */
public class SDMItemDetailsHeaderEventHandler extends ExcaliburEventHandler {
    /**
     * Form names and owner class DB names come in pairs, one pair per item type, and
     * loadDefaultItemSet picks a pair together: MI uses the MANU pair, SI the SUPP pair and II the
     * INT pair.
     */
    private static final String MANU_ITEM_FORM = "CSM_MANU_CONTENT_MI";

    private static final String SUPP_ITEM_FORM = "CSM_SUPP_CONTENT_SI";

    private static final String INT_ITEM_FORM = "CSM_INT_CONTENT_II";

    private static final String MANU_OWNER_CLS = "CDM_MANUFACTURER_ITEM";

    private static final String SUPP_OWNER_CLS = "CDM_SUPPLIER_ITEM";

    private static final String INT_OWNER_CLS = "CDM_INTERNAL_ITEM";

    /**
     * Method <code>SDMItemDetailsHeaderEventHandler</code> is the constructor
     * 
     * @param ec
     *            parameter that <code>ExcaliburComponent</code>
     */
    public SDMItemDetailsHeaderEventHandler(ExcaliburComponent ec) {
        super(ec);
    }

    /*
     * Handle the events (noop, load, tab clicked).
     * Method that routes these messages to the correct worker method in the
     * event handler delegate obtained from getEventHandler
     */

    @Override
    public ExcaliburComponentModel handleEvent(final String event, String curStateId, PageRequest request)
            throws ExcaliburException {
        SDMItemDetailsHeaderModel model = null;

        if (DiscoveryConstants.DEBUG) {
            CommonFunc.debug("Inside SDMItemDetailsHeaderEventHandler.handleEvent "
                    + "curStateId=" + curStateId + " event=" + event);
        }

        try {
            // A request aimed at another component leaves this one's state untouched. The stored
            // model is returned as it is, and it may be null.
            if (!eventTargetedForThisComponent(request)) {
                return getModel(curStateId, request);
            }

            // Event names are compared ignoring case. "noop" reuses the stored model and builds
            // one only when none exists.
            if (event.equalsIgnoreCase("noop")) {
                model = getModel(curStateId, request);
                if (model == null) {
                    model = (SDMItemDetailsHeaderModel) doInitModel(curStateId, request);
                }
            } else if (event.equalsIgnoreCase("load")) {
                // "load" always rebuilds, replacing whatever model was stored for this state.
                model = (SDMItemDetailsHeaderModel) doInitModel(curStateId, request);
            } else if (event.equalsIgnoreCase("tabClicked")) {
                // "tabClicked" follows the same reuse-or-build path as "noop".
                model = doHandleTabClicked(curStateId, request);
            } else {
                if (DiscoveryConstants.DEBUG) {
                    CommonFunc.debug("returning saved model for curStateId=" + curStateId);
                }
                // Any other event only reads the stored model, so it can return null.
                model = getModel(curStateId, request);
            }
        } catch (Exception e) {
            // Every failure is printed and wrapped in a new ExcaliburException whose message is
            // prefixed with "eXcalibur: ". This includes an ExcaliburException thrown by the
            // branches above.
            e.printStackTrace();
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
        return model;
    }

    /**
     * Method <code>doInitModel</code> initializes the
     * eXcalibur model
     * 
     * @param curStateId
     *            parameter that <code>String</code>
     * @param request
     *            parameter that <code>PageRequest</code>
     * @return eXcalibur Model
     * @throws Exception
     */
    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception {
        ExcaliburComponentModel resultsModel = null;
        XDItemSet set = null;
        String invokerComponent = ExcaliburUtil.getParameter(request, _handler, "invokerComponent");
        String invokerPage = ExcaliburUtil.getParameter(request, _handler, "invokerPage");

        // With an invokerComponent parameter, the item set is taken from that component's stored
        // results model for the same state instead of being queried again.
        if (invokerComponent != null) {
            ExcaliburComponentModel model = ExcaliburUtil.getResultsModel(curStateId, invokerComponent, request);
            set = model.getXDItemSet();
        } else {
            set = loadDefaultItemSet(request);
        }
        // getModelManager swallows lookup failures, so the SDMItem may receive a null
        // ModelManager.
        SDMItem item = new SDMItem(getModelManager(request), request, set);

        XDConnection xdconnection = UIHelper.getSavedXDConnection(request);
        String currentPage = ExcaliburUtil.getParameter(request, _handler, "page");

        // The page and invokerPage request parameters are kept on the model together with the
        // state id.
        resultsModel = new SDMItemDetailsHeaderModel(xdconnection, item, curStateId, currentPage, invokerPage);
        resultsModel.setState(curStateId);
        // Storing the model under curStateId and the component name is what lets getModel find it
        // on later noop and tabClicked events.
        ExcaliburUtil.setModel(curStateId, _handler.getComponentName(), request, resultsModel);

        return resultsModel;
    }

    /**
     * Maps ITEM_TYPE MI, SI or II to its form and owner class, sets the OBJID value as the form's
     * object id, and runs the query. For any other ITEM_TYPE, including a missing one, formName
     * and ownerCls stay null when they are passed to the lookups.
     */
    public XDItemSet loadDefaultItemSet(PageRequest request) throws Exception {

        String objId = request.getParameter("OBJID");
        String itemType = request.getParameter("ITEM_TYPE");
        if (DiscoveryConstants.DEBUG)
            CommonFunc.debug("itemType:" + itemType);

        XDBaseConnection xdconnection = UIHelper.getSavedXDConnection(request);

        String formName = null;
        String ownerCls = null;

        if ("MI".equals(itemType)) {
            formName = MANU_ITEM_FORM;
            ownerCls = MANU_OWNER_CLS;
        } else if ("SI".equals(itemType)) {
            formName = SUPP_ITEM_FORM;
            ownerCls = SUPP_OWNER_CLS;
        } else if ("II".equals(itemType)) {
            formName = INT_ITEM_FORM;
            ownerCls = INT_OWNER_CLS;
        }
        XDClass clsItem = xdconnection.getXDClassByDBName(ownerCls);
        XDForm codeForm = clsItem.getXDFormByName(formName);
        // The object id is set on the form before its item set is taken and queried.
        codeForm.setObjectIDProperty(objId);
        XDItemSet xditemSet = codeForm.getXDItemSet();
        xditemSet.executeQuery();

        return xditemSet;
    }

    /**
     * Method <code>getModel</code> retrieves the eXcalibur model stored in the
     * session
     * 
     * @param curStateId
     *            parameter that <code>String</code>
     * @param request
     *            parameter that <code>PageRequest</code>
     * @return eXcalibur model
     * @throws ExcaliburException
     * @throws XDException
     */
    private SDMItemDetailsHeaderModel getModel(final String curStateId, PageRequest request)
            throws ExcaliburException, XDException {
        // Get the model for this state
        SDMItemDetailsHeaderModel model = (SDMItemDetailsHeaderModel) ExcaliburUtil.getModel(curStateId,
                _handler.getComponentName(), request);
        // When nothing is stored for this state, the model stored for the component alone is
        // tried. The "Could not get" debug line is logged even when this fallback succeeds, and
        // null is returned when both lookups miss.
        if (model == null) {
            model = (SDMItemDetailsHeaderModel) ExcaliburUtil.getModel(_handler.getComponentName(), request);
            if (DiscoveryConstants.DEBUG) {
                CommonFunc.debug("Could not get SDMItemDetailsHeaderModel for state=" + curStateId);
            }
            if (model != null && DiscoveryConstants.DEBUG) {
                CommonFunc.debug("Retrieved SDMItemDetailsHeaderModel from the session");
            }
        }
        return model;
    }

    /**
     * Failures are printed and swallowed, so callers get null instead of an exception.
     */
    private ModelManager getModelManager(PageRequest request) {
        ModelManager mm = null;
        HttpServletRequest req = request.getServletRequest();
        try {
            mm = SessionUtils.getModelManager(req);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mm;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.i2.ui.excalibur.ExcaliburEventHandler#handlRedirectEvents(java.lang
     * .String, java.lang.String,
     * com.i2.webdriver.rwadmin.pages.PageRequest)
     */
    public boolean handlRedirectEvents(String event, String curStateId, PageRequest request) throws Exception {
        // Returns false for every event, so none is treated as a redirect here.
        return false;
    }

    /**
     * Method <code>doHandleTabClicked</code> handles the event
     * when any of the tabs are clicked
     * 
     * @param curStateId
     *            parameter that <code>String</code>
     * @param request
     *            parameter that <code>PageRequest</code>
     * @return returns the eXcalibur model 
     * @throws Exception
     */
    public SDMItemDetailsHeaderModel doHandleTabClicked(String curStateId, PageRequest request) throws Exception {
        // Reuses the stored model and builds one only when none is found.
        SDMItemDetailsHeaderModel model = getModel(curStateId, request);

        if (model == null) {
            model = (SDMItemDetailsHeaderModel) doInitModel(curStateId, request);
        }

        return model;
    }
}
