/*
 * Handles the UI events of an item's PLM profile panel. Load events query the SDM_ITEM_TO_PLM_ITEM
 * class for one item, wrap the rows in an SDMPLMProfileModel, store it under the state id, and
 * fill it with the projects that PLMProjectUtil finds for the row's domain name. Attach and detach
 * events work out a new project list, ask PLMProjectUtil for the domain describing it, and write
 * that domain name back to the item's first row. attachPrjLoad, attachPrj and detachPrj use
 * methods of a model read back through getModel, so a load event must have stored one first. Every
 * do* method first replaces the shared _modelManager field from the request's session.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMPLMProfile;

import com.ds.SDMWebServicesImpl.SDMCSM.admin.project.PLMProjectException;
import com.ds.SDMWebServicesImpl.SDMCSM.admin.project.PLMProjectUtil;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDEditOperationENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.ui.csm.common.ConstantsFactory;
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

import java.util.Arrays;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class SDMPLMProfileEventHandler extends ExcaliburEventHandler {

    private static final String INTERNAL_ITEM_TYPE = "Internal Item";

    /**
     * Reassigned at the start of every do* method, so it always holds the manager of the request
     * being handled, not of an earlier one.
     */
    private ModelManager _modelManager;

    public SDMPLMProfileEventHandler(ExcaliburComponent handler) {
        super(handler);
    }

    /**
     * Dispatches on the event name, ignoring case, so "LOAD" and "load" both reach doInitModel. An
     * unknown name returns null. Any exception from a handler is printed and wrapped in an
     * ExcaliburException whose message is prefixed with "eXcalibur: ".
     */
    public ExcaliburComponentModel handleEvent(String eventName, String curStateId, PageRequest page)
            throws ExcaliburException {
        SDMPLMProfileModel model = null;

        if (DiscoveryConstants.DEBUG) {
            CommonFunc.debug("Inside SDMPLMProfileEventHandler.handleEvent curStateId="
                    + curStateId + " event=" + eventName);
        }

        try {
            if (eventName.equalsIgnoreCase("load")) {
                model = (SDMPLMProfileModel) doInitModel(curStateId, page);
            } else if (eventName.equalsIgnoreCase("editload")) {
                model = (SDMPLMProfileModel) doEditInitModel(curStateId, page);
            } else if (eventName.equalsIgnoreCase("PlmProfileInfo")) {
                model = (SDMPLMProfileModel) doInitializeModel(curStateId, page);
            } else if (eventName.equalsIgnoreCase("attachPrjLoad")) {
                model = (SDMPLMProfileModel) doAttachPrjLoad(curStateId, page);
            } else if (eventName.equalsIgnoreCase("attachPrj")) {
                model = (SDMPLMProfileModel) doAttachPrj(curStateId, page);
            } else if (eventName.equalsIgnoreCase("detachPrj")) {
                model = (SDMPLMProfileModel) doDetachPrj(curStateId, page);
            } else if (eventName.equalsIgnoreCase("loadPLMAtrrs")) {
                model = (SDMPLMProfileModel) doloadPLMAtrrs(curStateId, page);
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
    }

    /**
     * Gets the item from the header component's model under the same state id, so that header must
     * already be loaded. It queries the default form of SDM_ITEM_TO_PLM_ITEM by that item's id,
     * builds and stores the profile model, and then adds the item's PLM projects to it.
     */
    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest page)
            throws Exception {
        _modelManager = getModelManager(page);

        XDConnection xdConn = _modelManager.getConnection();
        XDForm detailfrm = null;
        XDItemSet itemSet = null;
        String sdmItmId = null;

        SDMItemDetailsHeaderModel itemModel = (SDMItemDetailsHeaderModel) ExcaliburUtil
                .getModel(curStateId, "SDMItemDetailsHeaderComponent", page);
        SDMItem sdmItem = itemModel.getsdmitem();

        Output.write("inside SDMPLMProfileEventHandler sdmItem:" + sdmItem);
        String itemType = sdmItem.getitemType();

        Output.write("inside SDMPLMProfileEventHandler itemType:" + itemType);

        // The type code is compared ignoring case. Any other type, or a null type, leaves sdmItmId
        // null.
        if ("II".equalsIgnoreCase(itemType)) {
            sdmItmId = sdmItem.getintPartObjID();
        }

        Output.write("inside SDMPLMProfileEventHandler objId:" + sdmItmId);

        XDBaseConnection baseConn = (XDBaseConnection) xdConn;
        detailfrm = baseConn.getXDClassByDBName("SDM_ITEM_TO_PLM_ITEM").getDefaultXDForm();

        XDFormProperty prop = detailfrm.getXDFormPropertyByDBName("SDM_ITEM_PTR");
        Output.write("inside prop name: " + prop.getDBName());

        if (prop != null) {
            // A value set on a form property acts as a query criterion for the item set taken from
            // the form afterwards. Because of that, it must be set before getXDItemSet and
            // executeQuery.
            prop.setStringValue(sdmItmId);
        }

        itemSet = detailfrm.getXDItemSet();

        itemSet.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
        // Only an internal item has a PLM profile: without its id no query runs and no rows show.
        if (sdmItmId != null) {
            itemSet.executeQuery();
        }
        Output.write("inside SDMPLMProfileEventHandler getNumberOfRows:" + itemSet.getNumberOfRows());

        XDConnection conn = UIHelper.getSavedXDConnection(page);

        String invokerPage = ExcaliburUtil.getParameter(page, _handler, "invokerComponent");
        invokerPage = ExcaliburUtil.getParameter(page, _handler, "invokerPage");
        String pageName = ExcaliburUtil.getParameter(page, _handler, "page");

        // The model gets the connection saved on the page, not the model manager's connection that
        // ran the query.
        SDMPLMProfileModel sdmPLMProfileModel = new SDMPLMProfileModel(conn, itemSet,
                curStateId, pageName, invokerPage);
        sdmPLMProfileModel.setState(curStateId);
        // Stored under this state id and component name, which is where getModel looks for it in
        // later attach and detach events.
        ExcaliburUtil.setModel(curStateId, _handler.getComponentName(), page, sdmPLMProfileModel);

        // This runs after setModel on the same object, so the stored model also gets the project
        // list.
        getProjectsDescribedByDomain(itemSet, detailfrm, xdConn, sdmPLMProfileModel, page);

        return sdmPLMProfileModel;
    }

    /**
     * Queries SDM_ITEM_TO_PLM_ITEM by the request's ItemID and, when given, ItemType and Rev. It
     * then builds and stores a model like doInitModel does. Without an ItemID nothing is queried
     * and null is returned.
     */
    public ExcaliburComponentModel doloadPLMAtrrs(String curStateId, PageRequest page)
            throws Exception {
        _modelManager = getModelManager(page);

        XDConnection xdConn = _modelManager.getConnection();
        XDForm detailfrm = null;
        XDItemSet itemSet = null;
        String sdmItmId = null;
        String itemType = null;
        String rev = null;

        // A blank parameter counts as absent. For example, ItemType "  " trims to "", becomes
        // null, and adds no type criterion.
        itemType = ExcaliburUtil.getParameter(page, _handler, "ItemType");
        if (itemType != null) {
            itemType = itemType.trim();
            if (itemType.length() == 0) itemType = null;
            else System.out.println("ItemType = *" + itemType + "*, NOT NULL, length = "
                    + itemType.length());
        }
        rev = ExcaliburUtil.getParameter(page, _handler, "Rev");
        if (rev != null) {
            rev = rev.trim();
            if (rev.length() == 0) rev = null;
            else System.out.println("Rev = *" + rev + "*, NOT NULL, length = " + rev.length());
        }
        // Unlike the type and revision, the id is used as received: it is not trimmed or checked
        // for blanks.
        sdmItmId = ExcaliburUtil.getParameter(page, _handler, "ItemID");

        try {
            if (sdmItmId != null) {
                XDBaseConnection baseConn = (XDBaseConnection) xdConn;
                detailfrm = baseConn.getXDClassByDBName("SDM_ITEM_TO_PLM_ITEM")
                        .getDefaultXDForm();

                Output.write("detailfrm " + detailfrm);
                XDFormProperty[] prp = detailfrm.getExpandedXDFormProperties(true);

                // Each expanded property is checked against all three column names, so every
                // matching property gets its criterion before the item set is taken from the form.
                for (int i = 0; i < prp.length; i++) {
                    if (prp[i].getDBName().equals("CDM_ITEM_ID")) {
                        System.out.println("Setting query criteria  ItemID= " + sdmItmId);
                        prp[i].setStringValue(sdmItmId);
                    }
                    if (prp[i].getDBName().equals("CDM_ITEM_TYPE") &&
                        itemType != null) {
                        System.out.println("Setting query criteria ItemType = " + itemType);
                        prp[i].setStringValue(itemType);
                    }
                    if (prp[i].getDBName().equals("CDM_REVISION") && rev != null) {
                        System.out.println("Setting query criteria Rev = " + rev);
                        prp[i].setStringValue(rev);
                    }
                }
                itemSet = detailfrm.getXDItemSet();

                itemSet.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
                itemSet.executeQuery();
                Output.write("inside SDMPLMProfileEventHandler getNumberOfRows:" +
                             itemSet.getNumberOfRows());

                XDConnection conn = UIHelper.getSavedXDConnection(page);

                String invokerPage = ExcaliburUtil.getParameter(page, _handler, "invokerComponent");
                invokerPage = ExcaliburUtil.getParameter(page, _handler, "invokerPage");
                String pageName = ExcaliburUtil.getParameter(page, _handler, "page");


                SDMPLMProfileModel sdmPLMProfileModel = new SDMPLMProfileModel(conn, itemSet,
                        curStateId, pageName, invokerPage);
                sdmPLMProfileModel.setState(curStateId);
                ExcaliburUtil.setModel(curStateId, _handler.getComponentName(), page,
                                       sdmPLMProfileModel);
                getProjectsDescribedByDomain(itemSet, detailfrm, xdConn, sdmPLMProfileModel, page);
                return sdmPLMProfileModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // Reached only when ItemID is absent. handleEvent then returns null for this event.
        return null;
    }

    /**
     * Same flow as doInitModel. The difference is that it queries through the class's edit form
     * named "DETAIL" rather than the default form, and that form's properties are also used to
     * find the domain column.
     */
    public ExcaliburComponentModel doEditInitModel(String curStateId, PageRequest page)
            throws Exception {
        _modelManager = getModelManager(page);

        XDConnection xdConn = _modelManager.getConnection();
        XDForm detailfrm = null;
        XDItemSet itemSet = null;
        String sdmItmId = null;

        SDMItemDetailsHeaderModel itemModel = (SDMItemDetailsHeaderModel) ExcaliburUtil
                .getModel(curStateId, "SDMItemDetailsHeaderComponent", page);
        SDMItem sdmItem = itemModel.getsdmitem();

        Output.write("inside SDMPLMProfileEventHandler sdmItem:" + sdmItem);
        String itemType = sdmItem.getitemType();

        Output.write("inside SDMPLMProfileEventHandler itemType:" + itemType);

        if ("II".equalsIgnoreCase(itemType)) {
            sdmItmId = sdmItem.getintPartObjID();
        }
        Output.write("inside SDMPLMProfileEventHandler objId:" + sdmItmId);

        XDBaseConnection baseConn = (XDBaseConnection) xdConn;
        // A null result here, or from getXDClassByDBName, fails the event with an exception.
        detailfrm = baseConn.getXDClassByDBName("SDM_ITEM_TO_PLM_ITEM")
                .getEditXDFormByName("DETAIL");

        System.out.println("detailfrm " + detailfrm);
        XDFormProperty prop = detailfrm.getXDFormPropertyByDBName("SDM_ITEM_PTR");
        Output.write("inside prop name: " + prop.getDBName());

        if (prop != null) {
            prop.setStringValue(sdmItmId);
        }

        itemSet = detailfrm.getXDItemSet();

        itemSet.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
        // Only an internal item has a PLM profile: without its id no query runs and no rows show.
        if (sdmItmId != null) {
            itemSet.executeQuery();
        }
        Output.write("inside SDMPLMProfileEventHandler getNumberOfRows:" + itemSet.getNumberOfRows());

        XDConnection conn = UIHelper.getSavedXDConnection(page);

        String invokerPage = ExcaliburUtil.getParameter(page, _handler, "invokerComponent");
        invokerPage = ExcaliburUtil.getParameter(page, _handler, "invokerPage");
        String pageName = ExcaliburUtil.getParameter(page, _handler, "page");

        SDMPLMProfileModel sdmPLMProfileModel = new SDMPLMProfileModel(conn, itemSet,
                curStateId, pageName, invokerPage);
        sdmPLMProfileModel.setState(curStateId);
        ExcaliburUtil.setModel(curStateId, _handler.getComponentName(), page, sdmPLMProfileModel);

        getProjectsDescribedByDomain(itemSet, detailfrm, xdConn, sdmPLMProfileModel, page);
        return sdmPLMProfileModel;
    }

    // attachPrjLoad
    public ExcaliburComponentModel doAttachPrjLoad(String curStateId, PageRequest page)
            throws Exception {
        // Builds the list of projects that can still be attached: all projects from
        // PLMProjectUtil, minus the ones already on the stored model. The result is set on that
        // model with setAddProjects.
        _modelManager = getModelManager(page);

        XDConnection conn = _modelManager.getConnection();
        PLMProjectUtil prjUtil = new PLMProjectUtil();
        String[] allPrjs = prjUtil.getAllProjects(conn);

        System.out.println("\n\n\n ###### ****** ######");
        System.out.println("In SDMPLMProfileEventHandler, doAttachPrjLoad... allPrjs = ");
        // This only prints the full project list to standard output.
        for (int i = 0; i < allPrjs.length; i++) {
            System.out.print(allPrjs[i] + ",");
        }

        SDMPLMProfileModel sdmPLMProfileModel = getModel(curStateId, page);

        String[] prjs = sdmPLMProfileModel.getPLMProjects();
        String[] addPrjs;
        // When nothing is attached yet, every project is offered without filtering.
        if (prjs == null || prjs.length == 0) {
            addPrjs = allPrjs;
        } else {
            addPrjs = excludeProjects(allPrjs, prjs);
        }
        sdmPLMProfileModel.setAddProjects(addPrjs);

        return sdmPLMProfileModel;
    }

    // Returns the entries of allPrjs that are not in excludeList
    String[] excludeProjects(String[] allPrjs, String[] excludeList) {
        // Marks each project of allPrjs with "1" in a Hashtable and then overwrites excluded names
        // with "0". Only entries still marked "1" are kept, in the order of allPrjs. Example:
        // allPrjs {A,B,C} and excludeList {B,D} give marks {A:1,B:0,C:1,D:0} and the result {A,C}.
        // Matching is by exact key, so case matters. A duplicate in allPrjs that is not excluded
        // appears twice. A null element makes Hashtable.put throw.
        String[] res = null;
        // Sized for the worst case, where nothing is excluded. It is trimmed to the filled length
        // at the return.
        res = new String[allPrjs.length];

        Hashtable h = new Hashtable();
        String include = "1";
        for (int i = 0; i < allPrjs.length; i++) {
            h.put(allPrjs[i], include);
        }

        String exclude = "0";
        for (int i = 0; i < excludeList.length; i++) {
            h.put(excludeList[i], exclude);
        }

        int index = 0;
        for (int i = 0; i < allPrjs.length; i++) {
            // Every entry of allPrjs was put in by the first loop, so get never returns null here.
            String included = (String) h.get(allPrjs[i]);
            if (included.equalsIgnoreCase(include)) {
                res[index++] = allPrjs[i];
            }
        }

        // index counts the kept entries, so the copy has no trailing nulls. For example,
        // {A,C,null} becomes {A,C}.
        return Arrays.copyOf(res, index);
    }

    /**
     * Appends the selected projects to the attached ones, gets the domain describing that set, and
     * writes it into the domain column of the OBJ_ID item's first row. The returned model keeps
     * its old project list; only a load event reloads it from the domain.
     */
    public ExcaliburComponentModel doAttachPrj(String curStateId, PageRequest page)
            throws Exception {
        _modelManager = getModelManager(page);
        XDConnection conn = _modelManager.getConnection();
        XDForm detailfrm = null;
        String newDomainName = null;

        SDMPLMProfileModel sdmPLMProfileModel = getModel(curStateId, page);

        String[] exist = sdmPLMProfileModel.getPLMProjects();
        String[] selects = ExcaliburUtil.getParameterValues(page, _handler, "ATTACH_SELECTED_PROJS");

        PLMProjectUtil prjUtil = new PLMProjectUtil();
        int existCount = 0, selCount = 0;
        if (exist != null) {
            existCount = exist.length;
        }
        if (selects != null) {
            selCount = selects.length;
        }

        String[] params;
        // The selCount check comes first, so selects is non-null before it is indexed. A single
        // "ALL" selection, in any case, replaces the whole list with just "ALL" and drops the
        // attached projects. Example: exist {P1} with selects {P2,P3} gives {P1,P2,P3}, while
        // selects {"all"} gives {"ALL"}.
        if (selCount == 1 && selects[0].equalsIgnoreCase("ALL")) {
            params = new String[1];
            params[0] = "ALL";
        } else {
            // Names are concatenated without removing duplicates, and "ALL" is kept as an ordinary
            // name when other selections come with it.
            params = new String[existCount + selCount];
            int k = 0;
            for (int i = 0; i < existCount; i++) {
                params[k] = exist[i];
                k++;
            }
            for (int i = 0; i < selCount; i++) {
                params[k] = selects[i];
                k++;
            }
        }
        // The domain is resolved before the item's row is queried, so a failure here throws before
        // any edit is made.
        newDomainName = prjUtil.getDomainDescribingProjects(conn, params);

        XDItemSet itemSet = null;
        String sdmItmId = null;

        // The item id comes from the request's OBJ_ID parameter, not from the header model as in
        // the load events.
        sdmItmId = ExcaliburUtil.getParameter(page, _handler, "OBJ_ID");

        XDBaseConnection baseConn = (XDBaseConnection) conn;
        detailfrm = baseConn.getXDClassByDBName("SDM_ITEM_TO_PLM_ITEM").getDefaultXDForm();

        XDFormProperty prop = detailfrm.getXDFormPropertyByDBName("SDM_ITEM_PTR");
        Output.write("inside prop name: " + prop.getDBName());

        if (prop != null) {
            prop.setStringValue(sdmItmId);
        }

        itemSet = detailfrm.getXDItemSet();

        itemSet.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
        itemSet.executeQuery();

        try {
            String domainNameDBName = ConstantsFactory.getConsts("DOMAIN_NAME_DB_NAME");

            XDFormProperty[] prp = detailfrm.getExpandedXDFormProperties(true);

            for (int i = 0; i < prp.length; i++) {
                // Only the first property whose DB name matches the configured domain column is
                // edited; the break stops the loop after it.
                if (prp[i].getDBName().equals(domainNameDBName)) {

                    System.out.println("Old Domain Name : " +
                                       itemSet.getStringValue(0, prp[i]));
                    // Row 0 is assumed to be the item's only relevant row. The new value, the
                    // MODIFY operation and executeEdit must run in this order for the change to be
                    // committed.
                    itemSet.setStringValue(0, prp[i], newDomainName);
                    itemSet.setEditOperation(XDEditOperationENC.MODIFY);
                    boolean commit = itemSet.executeEdit();

                    System.out.println("Setting Domain Name as : " + newDomainName);
                    System.out.println("Commit = " + commit);
                    // A false commit is turned into an exception carrying row 0's edit message, so
                    // the event fails rather than returning the model.
                    if (!commit) {
                        throw new Exception(itemSet.getEditMessage(0));
                    }
                    System.out.println("New Domain Name : " +
                                       itemSet.getStringValue(0, prp[i]));

                    break;
                }
            }
        } catch (Exception e) {
            // An item without a PLM row, or a failed edit, fails the event.
            e.printStackTrace();
            throw e;
        }

        return sdmPLMProfileModel;
    }

    //detachPrj
    public ExcaliburComponentModel doDetachPrj(String curStateId, PageRequest page)
            throws Exception {
        // Works out which attached projects remain after removing the selected ones, resolves the
        // domain for them, and writes it into the OBJ_ID item's first row the same way doAttachPrj
        // does. The stored model's project list is not changed.
        _modelManager = getModelManager(page);
        XDConnection conn = _modelManager.getConnection();
        XDForm detailfrm = null;
        String newDomainName = null;

        SDMPLMProfileModel sdmPLMProfileModel = getModel(curStateId, page);

        String[] exist = sdmPLMProfileModel.getPLMProjects();
        String[] selects = ExcaliburUtil.getParameterValues(page, _handler, "DETACH_SELECTED_PROJS");
        String[] params;
        int existCount = 0;
        int selCount = 0;
        if (exist != null) {
            existCount = exist.length;
        }
        if (selects != null) {
            selCount = selects.length;
        }
        // Equal counts are taken to mean that everything was detached, and params becomes null
        // without the names being compared. Example: exist {P1,P2} with selects {P1,P2} gives
        // null, while exist {P1,P2,P3} with selects {P2} gives {P1,P3}.
        if (existCount == selCount) {
            params = null;
        } else {
            params = new String[existCount - selCount];
        }

        if (existCount != selCount) {
            // With none selected, every attached project stays.
            params = selects == null ? exist : excludeProjects(exist, selects);
        }
        // When params is null, the domain is resolved from null rather than from an empty list.
        newDomainName = new PLMProjectUtil().getDomainDescribingProjects(conn, params);

        XDItemSet itemSet = null;
        String sdmItmId = ExcaliburUtil.getParameter(page, _handler, "OBJ_ID");

        XDBaseConnection baseConn = (XDBaseConnection) conn;
        detailfrm = baseConn.getXDClassByDBName("SDM_ITEM_TO_PLM_ITEM").getDefaultXDForm();

        XDFormProperty prop = detailfrm.getXDFormPropertyByDBName("SDM_ITEM_PTR");
        Output.write("inside prop name: " + prop.getDBName());

        if (prop != null) {
            prop.setStringValue(sdmItmId);
        }

        itemSet = detailfrm.getXDItemSet();

        itemSet.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
        itemSet.executeQuery();

        try {
            String domainNameDBName = ConstantsFactory.getConsts("DOMAIN_NAME_DB_NAME");

            XDFormProperty[] prp = detailfrm.getExpandedXDFormProperties(true);

            for (int i = 0; i < prp.length; i++) {
                // The edit steps below match doAttachPrj: row 0's domain value is replaced, and a
                // false commit throws with row 0's edit message.
                if (prp[i].getDBName().equals(domainNameDBName)) {

                    System.out.println("Old Domain Name : " +
                                       itemSet.getStringValue(0, prp[i]));
                    itemSet.setStringValue(0, prp[i], newDomainName);
                    itemSet.setEditOperation(XDEditOperationENC.MODIFY);

                    boolean commit = itemSet.executeEdit();
                    System.out.println("Setting Domain Name as : " + newDomainName);
                    System.out.println("Commit = " + commit);
                    if (!commit) {
                        throw new Exception(itemSet.getEditMessage(0));
                    }
                    System.out.println("New Domain Name : " +
                                       itemSet.getStringValue(0, prp[i]));

                    break;
                }
            }
        } catch (Exception e) {
            // An item without a PLM row, or a failed edit, fails the event.
            e.printStackTrace();
            throw e;
        }

        return sdmPLMProfileModel;
    }

    /**
     * Builds and stores a model from the rows for the request's OBJ_ID. Unlike doInitModel, it
     * always runs the query and never fills in the PLM projects, so the stored model's project
     * list is left unset.
     */
    public ExcaliburComponentModel doInitializeModel(String curStateId, PageRequest page)
            throws Exception {
        _modelManager = getModelManager(page);

        XDBaseConnection xdConn = _modelManager.getConnection();
        XDForm detailfrm = null;
        XDItemSet itemSet = null;
        String sdmItmId = null;

        sdmItmId = ExcaliburUtil.getParameter(page, _handler, "OBJ_ID");

        detailfrm = xdConn.getXDClassByDBName("SDM_ITEM_TO_PLM_ITEM").getDefaultXDForm();

        XDFormProperty prop = detailfrm.getXDFormPropertyByDBName("SDM_ITEM_PTR");
        Output.write("inside prop name: " + prop.getDBName());

        if (prop != null) {
            prop.setStringValue(sdmItmId);
        }

        itemSet = detailfrm.getXDItemSet();

        itemSet.setBatchSize(DiscoveryConstants.MAX_BATCH_SIZE);
        itemSet.executeQuery();
        Output.write("inside SDMPLMProfileEventHandler doInitializeModel getNumberOfRows:" + itemSet.getNumberOfRows());

        XDConnection conn = UIHelper.getSavedXDConnection(page);

        String invokerPage = ExcaliburUtil.getParameter(page, _handler, "invokerComponent");
        invokerPage = ExcaliburUtil.getParameter(page, _handler, "invokerPage");
        String pageName = ExcaliburUtil.getParameter(page, _handler, "page");

        SDMPLMProfileModel sdmPLMProfileModel = new SDMPLMProfileModel(conn, itemSet,
                curStateId, pageName, invokerPage);
        sdmPLMProfileModel.setState(curStateId);
        ExcaliburUtil.setModel(curStateId, _handler.getComponentName(), page, sdmPLMProfileModel);
        return sdmPLMProfileModel;
    }

    /**
     * No event is handled as a redirect; the method always answers false.
     */
    public boolean handlRedirectEvents(String eventName, String curStateId, PageRequest page)
            throws Exception {
        return false;
    }

    /**
     * Looks for the model stored under this state id first. If that fails, it falls back to the
     * component-level model that is not tied to a state, which the debug text describes as coming
     * from the session. It returns null when both lookups miss, and callers then fail when they
     * use the model.
     */
    private SDMPLMProfileModel getModel(String curStateId, PageRequest page)
            throws ExcaliburException, XDException {

        SDMPLMProfileModel sdmPLMProfileModel = (SDMPLMProfileModel) ExcaliburUtil
                .getModel(curStateId, _handler.getComponentName(), page);

        if (sdmPLMProfileModel == null) {
            sdmPLMProfileModel = (SDMPLMProfileModel) ExcaliburUtil
                    .getModel(
                            _handler.getComponentName(),
                            page);
            if (DiscoveryConstants.DEBUG) {
                CommonFunc.debug("Could not get SDMPLMProfileModel for state=" +
                                 curStateId);
            }
            if (sdmPLMProfileModel != null && DiscoveryConstants.DEBUG) {
                CommonFunc.debug("Retrieved SDMPLMProfileModel from the session");
            }
        }
        return sdmPLMProfileModel;
    }

    /**
     * Reads the domain name from row 0 of the item set and stores the projects that PLMProjectUtil
     * finds for it on the model. Any exception is printed and swallowed, so a failed lookup leaves
     * the model's projects as they were and does not fail the load event.
     */
    public void getProjectsDescribedByDomain(XDItemSet itemSet, XDForm detailfrm,
            XDConnection conn, SDMPLMProfileModel sdmPLMProfileModel, PageRequest page)
            throws PLMProjectException {

        String domainName = "";

        try {
            String domainNameDBName = ConstantsFactory.getConsts("DOMAIN_NAME_DB_NAME");

            Output.write("domainNameDBName :: " + domainNameDBName);
            XDFormProperty[] prp = detailfrm.getExpandedXDFormProperties(true);

            // Only the first property matching the configured DB name is read. If none matches,
            // domainName keeps its initial value, which is not null, so the lookup below still
            // runs.
            for (int i = 0; i < prp.length; i++) {
                if (prp[i].getDBName().equals(domainNameDBName)) {
                    domainName = itemSet.getStringValue(0, prp[i]);
                    break;
                }
            }

            Output.write("domainName  :: " + domainName);
            // A null column value stops here without setting any projects on the model.
            if (domainName == null) {
                if (Output.Debug) {
                    Output.writeWithSessionId(page, "SDMDOMAIN value is not set", 5);
                }
                return;
            }

            PLMProjectUtil prjUtil = new PLMProjectUtil();
            String[] projects = prjUtil.getProjectsDescribedByDomain(conn, domainName);

            sdmPLMProfileModel.setPLMProjects(projects);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the model manager from the servlet request's session. A failure is printed and
     * rethrown, so the calling event fails.
     */
    private ModelManager getModelManager(PageRequest page) throws Exception {
        HttpServletRequest request = page.getServletRequest();
        ModelManager modelManager = null;
        try {
            modelManager = SessionUtils.getModelManager(request);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return modelManager;
    }
}
