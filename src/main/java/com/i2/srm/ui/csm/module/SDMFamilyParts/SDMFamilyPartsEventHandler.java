package com.i2.srm.ui.csm.module.SDMFamilyParts;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Event handler for the part family page. The page's events getpfsettings and
 * getplmattributemapping (whose grids the utility component shows) load the part family named by
 * the "partfamilyname" request parameter into a new model, which is stored for the state. Any other
 * event shows the stored model; with none stored, the part family is loaded.
 */
public class SDMFamilyPartsEventHandler extends ExcaliburEventHandler {

    /** Properties of the part family settings class: the catalog class of the family, the default creator and consumer org of its items, and their approval status. */
    private static final String PF_CLASS_PROP = "SDM_PF_CLASS_DBNAME";
    private static final String CREATOR_ORG_NAME = "SDM_ITEM_CREATOR_PTR.CDM_NAME";
    private static final String CONSUMER_ORG_NAME = "SDM_ITEM_CONSUMER_PTR.CDM_NAME";
    private static final String APPROVAL_STATUS_PROP = "SDM_APPROVAL_STATUS";
    /** Property of the PLM attribute map class: the catalog class a PLM attribute maps to. */
    private static final String MAPPED_CLASS_PROP = "SDM_CLASS_DBNAME";

    public SDMFamilyPartsEventHandler(ExcaliburComponent handler) {
        super(handler);
    }

    public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest pageRequest)
            throws ExcaliburException {
        if (DiscoveryConstants.DEBUG) {
            CommonFunc.debug("Inside SDMFamilyPartsEventHandler.handleEvent curStateId=" + curStateId + " event=" + event);
        }
        try {
            if (event.equalsIgnoreCase("getpfsettings") || event.equalsIgnoreCase("getplmattributemapping")) {
                return getPartFamily(curStateId, pageRequest);
            }
            ExcaliburComponentModel model = ExcaliburUtil.getModel(curStateId, _handler.getComponentName(), pageRequest);
            return model != null ? model : doInitModel(curStateId, pageRequest);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
        }
    }

    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest pageRequest) throws Exception {
        return getPartFamily(curStateId, pageRequest);
    }

    /**
     * Builds the model of a part family: its settings row (creator and consumer org names, approval
     * status), the valid values of the approval status, the classes its PLM attributes map to (whose
     * field descriptions the page shows) and the class path of its catalog class, which stays empty
     * when the family or its class does not exist.
     */
    public ExcaliburComponentModel getPartFamily(String curStateId, PageRequest pageRequest) throws Exception {
        XDConnection conn = UIHelper.getSavedXDConnection(pageRequest);
        String pfName = ExcaliburUtil.getParameter(pageRequest, _handler, "partfamilyname");
        SDMFamilyPartsModel model = new SDMFamilyPartsModel(conn, _handler.getComponentName(),
                ExcaliburUtil.getParameter(pageRequest, _handler, "page"));
        model.setPFName(pfName == null ? "" : pfName);

        XDForm settingsForm = conn.getXDClassByDBName(
                ConstantsFactory.getConsts("SDM_PART_FAMILY_SETTINGS_CLASS_DBNAME")).getDefaultXDForm();
        XDFormProperty statusProp = settingsForm.getXDFormPropertyByDBName(APPROVAL_STATUS_PROP);
        model.setApprovalStatusVVs(statusProp.getValidValues());
        if (model.getPFName().length() == 0) {
            return keep(model, curStateId, pageRequest);
        }
        XDItemSet settings = settingsForm.getXDItemSet();
        settingsForm.getXDFormPropertyByDBName(ConstantsFactory.getConsts("PART_FAMILY_NAME_CLASSPROP_DBNAME"))
                .setLiteralStringValue(pfName);
        if (settings.executeQuery() > 0) {
            XDItem row = settings.getXDItem(0);
            model.setItemCreatorOrgName(text(row.getStringValue(
                    settingsForm.getXDFormPropertyByUniqueIdentificationString(CREATOR_ORG_NAME))));
            model.setItemConsumerOrgName(text(row.getStringValue(
                    settingsForm.getXDFormPropertyByUniqueIdentificationString(CONSUMER_ORG_NAME))));
            model.setPFApprovalStatus(text(row.getStringValue(statusProp)));
            XDClass pfClass = conn.getXDClassByDBName(
                    row.getStringValue(settingsForm.getXDFormPropertyByDBName(PF_CLASS_PROP)));
            if (pfClass != null) {
                StringBuffer hierarchy = new StringBuffer();
                XDClass[] path = pfClass.getParentPath(null);
                for (int i = 0; i < path.length; i++) {
                    hierarchy.append(i > 0 ? "/" : "").append(path[i].getLabel());
                }
                model.setPFHierarchy(hierarchy.toString());
            }
        }

        XDForm mapForm = conn.getXDClassByDBName(
                ConstantsFactory.getConsts("SDM_PLM_ATTR_MAP_CLASS_DBNAME")).getDefaultXDForm();
        XDItemSet mappings = mapForm.getXDItemSet();
        mapForm.getXDFormPropertyByDBName(ConstantsFactory.getConsts("PLM_CATEGORY_CLASSPROP_DBNAME"))
                .setLiteralStringValue(pfName);
        List classes = new ArrayList();
        int rows = mappings.executeQuery();
        for (int i = 0; i < rows; i++) {
            String cls = mappings.getXDItem(i).getStringValue(mapForm.getXDFormPropertyByDBName(MAPPED_CLASS_PROP));
            if (cls != null && !classes.contains(cls) && conn.getXDClassByDBName(cls) != null) {
                classes.add(cls);
            }
        }
        model.setClassDBNames((String[]) classes.toArray(new String[0]));
        return keep(model, curStateId, pageRequest);
    }

    private ExcaliburComponentModel keep(SDMFamilyPartsModel model, String curStateId, PageRequest pageRequest) {
        model.setState(curStateId);
        ExcaliburUtil.setModel(curStateId, _handler.getComponentName(), pageRequest, model);
        return model;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
