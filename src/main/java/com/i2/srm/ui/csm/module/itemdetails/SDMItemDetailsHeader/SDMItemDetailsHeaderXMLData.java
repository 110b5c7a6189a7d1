/*
 * Renders the header model as XML in three parts. toXML first emits a SelectedTab element echoing
 * the tabCode and invokedComponent request parameters. It then writes a MappedItemsTypes block
 * flagging which other item kinds the item is mapped to. Last comes a HeaderItemInfo element
 * holding the item's ids, an optional picture property, and one Property element for each
 * displayable field of the header form configured for the item's type. The ModelManager is fetched
 * from the session before any of this is written, and addHeaderItemInfo relies on it for the
 * connection and configuration.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMItemDetailsHeader;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.explore.xdapi.XDProperty;
import com.i2.srm.ui.csm.common.ConstantsFactory;
import com.i2.srm.ui.csm.common.DiscoveryClasses;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.itemdetails.SDMItem;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Class <code>SDMItemDetailsHeaderXMLData</code> generates the XML for the
 * Header component of eXcalibur to be displayed in the UI.
 * 
 */
public class SDMItemDetailsHeaderXMLData extends ExcaliburXMLData {

    public static final String T_HEADER_ITEM_INFO = "HeaderItemInfo";

    public static final String T_PROPERTY = "Property";

    public static final String T_SELECTED_TAB = "SelectedTab";

    public static final String T_ITEM_TYPE = "ItemType";

    public static final String T_MAPPED_ITEM_TYPES = "MappedItemsTypes";

    public static final String A_MI_MAP = "MIMap";

    public static final String A_SI_MAP = "SIMap";

    public static final String A_II_MAP = "IIMap";

    protected SDMItemDetailsHeaderModel _model;

    /**
     * Null until initModelManager runs; addHeaderItemInfo reads the connection and configuration
     * through it.
     */
    protected ModelManager _mm = null;

    /**
     * The constructor replaces this empty string and invokedComponent with the request values,
     * which may be null; toXML skips the null ones.
     */
    protected String tabCode = "";

    protected String invokedComponent = "";

    /**
     * Method <code>SDMItemDetailsHeaderXMLData</code> is the constructor
     * 
     * @param request
     *            parameter that <code>PageRequest</code>
     * @param model
     *            parameter that <code>SDMItemDetailsHeaderModel</code>
     * @param sdmItemDetailsHeaderComponent
     *            parameter that <code>SDMItemDetailsHeaderComponent</code>
     */
    public SDMItemDetailsHeaderXMLData(PageRequest request, SDMItemDetailsHeaderModel model,
            SDMItemDetailsHeaderComponent sdmItemDetailsHeaderComponent) {

        super(sdmItemDetailsHeaderComponent, request);
        _model = model;
        tabCode = request.getParameter("tabCode");
        invokedComponent = request.getParameter("invokedComponent");
    }

    public void toXML(XMLData xml) throws Exception {
        Hashtable map = null;
        Output.write(" in SDMItemDetailsHeaderXMLData generateXML", 5);

        // Must come before addHeaderItemInfo, which dereferences _mm.
        initModelManager();

        // add the Selected tab to the xml
        map = new Hashtable();
        // A parameter the request lacks gives no attribute.
        if (tabCode != null)
            map.put("tabCode", tabCode);
        if (invokedComponent != null)
            map.put("invokedComponent", invokedComponent);
        // An empty element; only its attributes carry data.
        xml.addStartTag(T_SELECTED_TAB, map);
        xml.addEndTag(T_SELECTED_TAB);

        // adding mapped items
        addMappedItems(xml);

        // add the header item information to the XML document
        addHeaderItemInfo(xml);

        Output.write("XML = " + xml.toString());
    }

    protected void addHeaderItemInfo(XMLData xml) throws Exception {
        XDItem xdItem = _model.getsdmitem().getxditem();

        // With no item, the HeaderItemInfo element is left out entirely, but SelectedTab and the
        // mapped items have already been written.
        if (xdItem == null) {
            return;
        }

        Hashtable headerItemMap = new Hashtable();
        String itemType = _model.getsdmitem().getitemType();
        // A null or empty item type is treated as MI.
        if (itemType == null || itemType.length() <= 0)
            itemType = "MI";

        headerItemMap.put("ItemType", itemType);
        // Each type adds its own part id, and the owning organisation's id under the shared key
        // org_Id. Null ids are skipped because a Hashtable rejects null values. These blocks
        // compare the type case-sensitively, so "mi" gets no ids here but still gets a header form
        // below.
        if (itemType.equals("MI")) {
            if (_model.getsdmitem().getmfrPartObjID() != null)
                headerItemMap.put("mi_Id", _model.getsdmitem().getmfrPartObjID());
            if (_model.getsdmitem().getmfrObjID() != null)
                headerItemMap.put("org_Id", _model.getsdmitem().getmfrObjID());
        }
        if (itemType.equals("SI")) {
            if (_model.getsdmitem().getsuppPartObjID() != null)
                headerItemMap.put("si_Id", _model.getsdmitem().getsuppPartObjID());
            if (_model.getsdmitem().getsuppObjID() != null)
                headerItemMap.put("org_Id", _model.getsdmitem().getsuppObjID());
        }
        if (itemType.equals("II")) {
            if (_model.getsdmitem().getintPartObjID() != null)
                headerItemMap.put("ii_Id", _model.getsdmitem().getintPartObjID());
            if (_model.getsdmitem().getconsObjID() != null)
                headerItemMap.put("org_Id", _model.getsdmitem().getconsObjID());
            
            //Integration - II to PLM Object
            String intPlmObjID = _model.getsdmitem().getintPartObjID();
            System.out.println("objId "+intPlmObjID);
            // For an internal item, the SDM_ITEM_TO_PLM_ITEM DETAIL form is queried with
            // SDM_ITEM_PTR set to the item's id. The object id of the first result, if there is
            // one, is added as plm_obj_Id.
            if (intPlmObjID != null){
                XDBaseConnection xdconnection = _mm.getConnection();
                XDClass clsExdkmItem = xdconnection.getXDClassByDBName("SDM_ITEM_TO_PLM_ITEM");
                XDForm itemToPlmForm = clsExdkmItem.getEditXDFormByName("DETAIL");
                XDFormProperty xdFormProperty_Plm = itemToPlmForm.getXDFormPropertyByDBName("SDM_ITEM_PTR");
                if (xdFormProperty_Plm!= null)
                    xdFormProperty_Plm.setStringValue(intPlmObjID);
                XDItemSet itemToPlmItemSet = itemToPlmForm.getXDItemSet();
                int plmCnt = itemToPlmItemSet.executeQuery();
                // The return value of executeQuery is used as the row count, and only the first
                // row is read.
                if (plmCnt > 0) {
                    XDObject plmObj = itemToPlmItemSet.getXDItem(0);
                    if (plmObj != null){
                        String plmObjID = plmObj.getObjectID();
                        System.out.println("plmObjId "+plmObjID);
                        if (plmObjID != null)
                            headerItemMap.put("plm_obj_Id", plmObjID); 
                    }
                }
            }
        }

        xml.addStartTag(T_HEADER_ITEM_INFO, headerItemMap);

        // The picture comes from the item's own form properties. It is written before the
        // header-form properties, so it becomes the first child of HeaderItemInfo.
        XDFormProperty[] itemProps = xdItem.getXDForm().getExpandedXDFormProperties(false);
        addPictureProperty(xml, itemProps, xdItem);

        XDConnection connection = _mm.getConnection();

        DiscoverySystemConfig config = _mm.getDiscoverySystemConfigurations();
        DiscoveryClasses clsMap = _mm.getDiscoveryClasses();

        XDForm headerForm = null;
        // The header form is found by an alias chosen per item type under the supplemental info
        // class. A missing form is raised as an exception.
        XDClass clsSuppInfo = clsMap.getXDClass(connection, "CSM_CLASS_SUPPLEMENTAL_INFO");

        if (itemType.equalsIgnoreCase("MI")) {
            headerForm = config.getXDFormByAlias("CSM_MANU_ITEM_DETAILS", clsSuppInfo, true, true, false);
            if (headerForm == null) {
                throw new Exception("Header Form" + "CSM_MANU_ITEM_DETAILS" + "not found");
            }
        }

        if (itemType.equalsIgnoreCase("SI")) {
            headerForm = config.getXDFormByAlias("CSM_SUPPLIER_ITEM_DETAILS", clsSuppInfo, true, true, false);
            if (headerForm == null) {
                throw new Exception("Header Form" + "CSM_SUPPLIER_ITEM_DETAILS" + "not found");
            }
        }

        if (itemType.equalsIgnoreCase("II")) {
            headerForm = config.getXDFormByAlias("CSM_INTERNAL_ITEM_DETAILS", clsSuppInfo, true, true, false);
            if (headerForm == null) {
                throw new Exception("Header Form" + "CSM_INTERNAL_ITEM_DETAILS" + "not found");
            }
        }

        XDFormProperty[] headerProps = headerForm.getXDFormProperties();
        XDFormProperty xdfProp;

        XDForm xdf = xdItem.getXDForm();
        XDFormProperty[] xdhp_itemProps = xdf.getXDFormProperties();

        for (int i = 0; i < headerProps.length; i++) {
            // match the header property by identifier, then by label, then by a synonym label
            xdfProp = xdf.getXDFormPropertyByUniqueIdentificationString(headerProps[i].getUniqueIdentificationString());
            // Because && binds tighter than ||, isPicture is evaluated only after one of the three
            // lookups has found a property. The assignments inside the condition leave xdfProp
            // holding the first match. Pictures are skipped because addPictureProperty has already
            // written the picture.
            if ((xdfProp == null)
                    && ((xdfProp = xdf.getXDFormPropertyByLabel(headerProps[i].getLabel())) == null)
                    && ((xdfProp = getXDFormPropertyBySimilarLabel(headerProps[i].getLabel(), xdhp_itemProps)) == null)
                    || xdfProp.isPicture()) {
                continue;
            }
            // Visibility is tested on the header form's property, while dbname, value and alias
            // come from the matched item property, and the label comes from the header property.
            if (isDisplayed(headerProps[i])) {
                Hashtable inXML = getXDPropertyAttributes(xdfProp, xdItem, headerProps[i].getLabel());

                if (inXML == null)
                    continue;

                xml.addStartTag(T_PROPERTY, inXML);
                xml.addEndTag(T_PROPERTY);
            }
        }
        xml.addEndTag(T_HEADER_ITEM_INFO);
    }

    protected XDFormProperty getXDFormPropertyBySimilarLabel(String label, XDFormProperty[] itemProps)
            throws XDException {
        System.out.println("\n\n ##### In " + "SDMItemDetailsHeaderXMLData"
                + ", getXDPropertyBySimilarLabel...");
        System.out.println(" label = " + label);
        // The synonym string is split on commas into a set. The first item property, in array
        // order, whose label equals one of the tokens exactly is returned. For example, "Part
        // No,Part Number" matches a label "Part Number" but not "part number". Tokens are not
        // trimmed, so "A, B" yields the token " B".
        String synonyms = ConstantsFactory.getConsts(label);
        System.out.println(" synonyms = " + synonyms);
        if (synonyms == null)
            return null;

        StringTokenizer st = new StringTokenizer(synonyms, ",");

        Hashtable htTemp = new Hashtable();
        while (st.hasMoreTokens()) {
            htTemp.put(st.nextToken(), "1");
        }

        for (int i = 0; i < itemProps.length; i++) {
            if (htTemp.containsKey(itemProps[i].getLabel())) {
                System.out.println("\n Match found for label - " + label + " = " + itemProps[i].getLabel());
                return itemProps[i];
            }
        }

        System.out.println("\n No Match found for label - " + label);
        return null;
    }

    protected void addPictureProperty(XMLData xml, XDFormProperty[] itemProps, XDItem xdItem) throws XDException {
        if (xml == null || itemProps == null || itemProps.length <= 0 || xdItem == null) {
            return;
        }

        XDFormProperty xdProp = null;
        Hashtable xmlInfo = null;

        // only the first displayed picture property is considered
        for (int i = 0; i < itemProps.length; i++) {
            if (!isDisplayed(itemProps[i]) || !itemProps[i].isPicture()) {
                continue;
            }
            xdProp = itemProps[i];
            String value = xdItem.getStringValue(xdProp);
            // An empty value ends the search instead of moving on to a later picture property, so
            // no picture is written.
            if (value == null || value.length() <= 0) {
                return;
            }
            xmlInfo = getXDPropertyAttributes(xdProp, xdItem, null);
            if (xmlInfo == null) {
                return;
            }
            xml.addStartTag(T_PROPERTY, xmlInfo);
            xml.addEndTag(T_PROPERTY);
            return;
        }

        return;
    }

    /**
     * Returns null when either argument is null. A non-null label overrides the property's own
     * label. When the value is longer than the display length, a truncated copy is added as well:
     * a value of "ABCDEFGHIJ" with display length 4 gives displayValue "ABCD" and keeps the full
     * value. A value whose length is at most the display length gets no displayValue.
     */
    protected Hashtable getXDPropertyAttributes(XDFormProperty xdProp, XDItem xdItem, String label) throws XDException {
        if (xdProp == null || xdItem == null) {
            return null;
        }

        Hashtable inXML = new Hashtable();
        inXML.put("dbname", xdProp.getDBName());
        if (label == null) {
            inXML.put("label", xdProp.getLabel());
        } else {
            inXML.put("label", label);
        }
        if (xdProp.isPicture()) {
            inXML.put("isPicture", "true");
        }

        String value = xdItem.getStringValue(xdProp);
        if (value != null) {
            inXML.put("value", value);

            int len = xdProp.getDisplayLength();
            if (value.length() > len) {
                inXML.put("displayValue", value.substring(0, len));
            }
        }
        inXML.put("alias", xdProp.getUniqueIdentificationString());

        return inXML;
    }

    protected boolean isDisplayed(XDProperty xdProp) throws XDException {
        // A pointed primary key is hidden when the property it points to is hidden, or is itself a
        // pointed primary key.
        if (xdProp.isPointedPrimaryKey()) {
            XDProperty pointee = xdProp.getPointerXDProperty();
            if (pointee.isHidden() || pointee.isHiddenFromDisplay()) {
                return false;
            }
            if (pointee.isPointedPrimaryKey()) {
                return false;
            }
        }

        // A property displayed as a pointer that has pointed primary keys is left out, whatever
        // its own hidden flags say.
        if (xdProp.getDisplayType() == XDDataTypeENC.POINTER && xdProp.getPointedPrimaryKeys().length > 0) {
            return false;
        }

        if (xdProp.isHidden() || xdProp.isHiddenFromDisplay()) {
            return false;
        }

        return true;
    }

    protected void initModelManager() throws Exception {
        // Loaded once per instance; a failed load is thrown to the caller.
        if (_mm != null) {
            return;
        }

        HttpServletRequest req = _request.getServletRequest();

        ModelManager mm = null;
        try {
            // When the lookup throws, _mm stays null, so a later call on this instance tries the
            // lookup again.
            mm = SessionUtils.getModelManager(req);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

        _mm = mm;
    }

    protected void addMappedItems(XMLData xml) throws Exception {
        SDMItem theItem = _model.getsdmitem();
        // A null or empty item type is treated as MI, as in addHeaderItemInfo.
        String itemType = theItem.getitemType();
        if (itemType == null || itemType.length() <= 0)
            itemType = "MI";
        String miMap = "false";
        String siMap = "false";
        String iiMap = "false";

        // The item's own type is always flagged false. Each other type is flagged true when the
        // item holds that type's part id. For example, an SI item with a mfrPartObjID and no
        // intPartObjID gives MIMap true, SIMap false and IIMap false.
        if (itemType.equalsIgnoreCase("MI")) {
            miMap = "false";
        } else {
            if (theItem.getmfrPartObjID() == null)
                miMap = "false";
            else
                miMap = "true";
        }

        if (itemType.equalsIgnoreCase("SI"))
            siMap = "false";
        else {
            if (theItem.getsuppPartObjID() == null)
                siMap = "false";
            else
                siMap = "true";
        }

        if (itemType.equalsIgnoreCase("II"))
            iiMap = "false";
        else {
            if (theItem.getintPartObjID() == null)
                iiMap = "false";
            else
                iiMap = "true";
        }

        // Three ItemType elements follow, each carrying a single attribute, in MI, SI, II order.
        xml.addStartTag(T_MAPPED_ITEM_TYPES, new Hashtable());

        Hashtable miAttrs = new Hashtable();
        miAttrs.put(A_MI_MAP, miMap);
        xml.addStartTag(T_ITEM_TYPE, miAttrs);
        xml.addEndTag(T_ITEM_TYPE);

        Hashtable siAttrs = new Hashtable();
        siAttrs.put(A_SI_MAP, siMap);
        xml.addStartTag(T_ITEM_TYPE, siAttrs);
        xml.addEndTag(T_ITEM_TYPE);

        Hashtable iiAttrs = new Hashtable();
        iiAttrs.put(A_II_MAP, iiMap);
        xml.addStartTag(T_ITEM_TYPE, iiAttrs);
        xml.addEndTag(T_ITEM_TYPE);

        xml.addEndTag(T_MAPPED_ITEM_TYPES);
    }
}
