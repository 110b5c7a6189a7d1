/*
 * Writes an SDMFamilyPartsModel's data as XML. toXML first fetches a ModelManager from the HTTP
 * session, whose connection is needed to read class definitions. It then appends, in fixed order,
 * a sync message, form property descriptions for each class DB name the model lists, the part
 * family name and hierarchy, and the approval status valid values. Last come any non-empty
 * creator, consumer and approval status values. Property descriptions are attribute maps carrying
 * labels trimmed to a width, plus pointer, key, required, unit of measure, value and sort details.
 * The last step clears the model's values it wrote.
 */
package com.i2.srm.ui.csm.module.SDMFamilyParts;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.explore.xdapi.XDUOM;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class SDMFamilyPartsXMLData extends ExcaliburXMLData {
    
    /**
     * Element names written into the XML; changing one changes the tag in the output.
     */
    public static final String T_SYNC_MESSAGE = "SyncMessage";
    public static final String T_PROPERTY_INFO = "PropertyInfo";
    public static final String T_XDFORMPROPERTIES = "XDFormProperties";
    public static final String T_XDFORMPROPERTY = "XDFormProperty";
    public static final String T_PARTFAMILY_HIERARCHY = "PartFamilyHierarchy";
    public static final String T_ASVVS = "ApprovalStatusValidValues";
    public static final String T_VV = "ValidValue";
    
    /**
     * Attribute keys used by getPropertyAttributes for the property's unique identification string
     * and its display type.
     */
    public static final String ALIAS = "alias";
    public static final String DISPLAYTYPE = "displaytype";
    
    /**
     * The model
     */
    protected SDMFamilyPartsModel _model = null; 
    
    /**
     * Model manager
     */
    protected ModelManager _mm = null;
    
    /**
     * Constructor
     * @param pageRequest
     * @param model
     * @param comp
     */
    public SDMFamilyPartsXMLData(PageRequest pageRequest, SDMFamilyPartsModel model, SDMFamilyPartsComponent comp) {
	super(comp, pageRequest);
	// The model is used by every add method; the ModelManager is fetched later, inside toXML.
	_model = model;
    }
    
    ////////////////////////////////////////////////////////////
    // Override methods
    ////////////////////////////////////////////////////////////
    
    /**
     * Overrides the toXML method
     * @param xml
     * @throws Exception
     */
    public void toXML(XMLData xml) throws Exception {
        System.out.println("\n\n\n ********** In  SDMFamilyPartsXMLData.toXML");
        // Must come first, because addClassProperties reads the connection from _mm, and a failed
        // session lookup ends toXML before any element is written; elements then appear in the
        // order of the calls below.
        initModelManager();
        addSyncMsg(xml);
        addClassProperties(xml);
        addPartFamilyHierarchy(xml);
        addApprovalStatusVVs(xml);
        addCreatorConsumerOrgInfoXML(xml);
        System.out.println("\n\n\n XML = " + xml.toString());
    }
    
    /**
     * Method addApprovalStatusVVs
     * @param xml
     */
    public void addApprovalStatusVVs(XMLData xml) {
        System.out.println("\n ********** In  SDMFamilyPartsXMLData.addApprovalStatusVVs");
        // The wrapper element is written even when the model has no valid values; each value
        // becomes a childless ValidValue element with a value attribute, so two values give two
        // children.
        xml.addStartTag(T_ASVVS, new Hashtable());
        String[] vvs = _model.getApprovalStatusVVs();
        if (vvs != null) {
            for (int i = 0; i < vvs.length; i++) {
                Hashtable h = new Hashtable();
                h.put("value", vvs[i]);
                xml.addStartTag(T_VV, h);
                xml.addEndTag(T_VV);
            }
        }
        xml.addEndTag(T_ASVVS);
    }
    
    public void addPartFamilyHierarchy(XMLData xml){
        System.out.println("\n ********** In  SDMFamilyPartsXMLData.addPartFamilyHierarchy");
        Hashtable hPfh = new Hashtable();
        hPfh.put("partfamilyname", _model.getPFName());
        hPfh.put("partfamilyhierarchy", _model.getPFHierarchy());
        // partfamilyexists depends on the hierarchy text alone: empty gives false and any text
        // gives true, so getPFHierarchy is expected to return a non-null string.
        if (_model.getPFHierarchy().length() > 0)
            hPfh.put("partfamilyexists", "true");
        else
            hPfh.put("partfamilyexists", "false");
        xml.addStartTag(T_PARTFAMILY_HIERARCHY, hPfh);
        xml.addEndTag(T_PARTFAMILY_HIERARCHY);
    }
    
    public void addSyncMsg(XMLData xml){
        System.out.println("\n ********** In  SDMFamilyPartsXMLData.addSyncMsg");
        System.out.println("##### ##### ##### Sync Message from Model = " + _model.getSyncMessage());
        Hashtable hSm = new Hashtable();
        hSm.put("value", _model.getSyncMessage());
        xml.addStartTag(T_SYNC_MESSAGE,hSm);
        xml.addEndTag(T_SYNC_MESSAGE);
    }
    
    public void addClassProperties(XMLData xml) throws Exception {
        String[] clsDBNames = _model.getClassDBNames();
        Hashtable h = new Hashtable();
        // Null and empty name lists both produce an empty PropertyInfo element, so every completed
        // call writes that element.
        if (clsDBNames == null) {
            xml.addStartTag(T_PROPERTY_INFO, h);
            xml.addEndTag(T_PROPERTY_INFO);
            return;
        }
        if (clsDBNames.length <= 0) {
            xml.addStartTag(T_PROPERTY_INFO,h);
            xml.addEndTag(T_PROPERTY_INFO);
            return;
        }
        System.out.println("\n ********** In  SDMFamilyPartsXMLData.addClassProperties");
        System.out.println("Class DB Names = " + clsDBNames.toString());
        // Relies on initModelManager having set _mm; a failed session lookup ended toXML there.
        XDBaseConnection conn = _mm.getConnection();
        //Start tag for Property Info
        xml.addStartTag(T_PROPERTY_INFO, h);
        // Each class gets its own XDFormProperties block tagged with its DB name and the form name
        // DEFAULT, matching the default form whose properties are read below.
        for (int j = 0; j < clsDBNames.length; j++) {
            String clsDBName = clsDBNames[j];
            Hashtable hForm = new Hashtable();
            hForm.put("clsdbname",clsDBName);
            hForm.put("form", "DEFAULT");
            xml.addStartTag(T_XDFORMPROPERTIES, hForm);
            XDClass clsFull = conn.getXDClassByDBName(clsDBName);
            XDFormProperty[] classProperties = clsFull.getDefaultXDForm().getXDFormProperties();
            for (int i = 0; i < classProperties.length; i++) {
                if( classProperties[i].getDBName().equals("S_ROT_ATT_COUNT")
                  || classProperties[i].getDBName().equals("S_ROT_NOTE_COUNT") ) 
                {
                    continue; // skip attachment info and note info properties
                }
                addProperty(xml, classProperties[i]);
            }
            xml.addEndTag(T_XDFORMPROPERTIES);
        }
        xml.addEndTag(T_PROPERTY_INFO);
    }
    
    
    public void addProperty(XMLData xml, XDFormProperty property) throws Exception {
        System.out.println("\n In SDMFamilyPartsXMLData, addProperty");
        // Each property becomes one childless XDFormProperty element whose attributes carry all of
        // its details.
        xml.addStartTag(T_XDFORMPROPERTY, getPropertyAttributes(property));
        xml.addEndTag(T_XDFORMPROPERTY);
    }

    public Hashtable getPropertyAttributes(XDFormProperty property)
    throws Exception {
        System.out.println("\n In SDMFamilyPartsXMLData, getPropertyAttributes");
        Hashtable h = new Hashtable();
        // The length is taken from the untrimmed custom label, and the width checks below compare
        // against this original length.
        String tempLabel = property.getCustomLabel();
        int tempLabelLength = tempLabel.length();
        h.put("label", tempLabel);
        h.put(ALIAS, property.getUniqueIdentificationString());
        // Concatenating an empty string turns a null description into the text null instead of a
        // null entry, which a Hashtable could not hold.
        h.put("description", UIHelper.getLiteralStringValue(property.getDescription()) + "");

        h.put("dbname", property.getDBName());

        XDDataTypeENC dt = property.getDisplayType();
        h.put(DISPLAYTYPE, dt.toString());
        
        int tempDisplayLength = property.getDisplayLength();
        h.put("displayLength",tempDisplayLength+"");
        // Search field width is the display length less 4, kept within 2 to 15: display length 10
        // gives 6, 3 gives 2 and 30 gives 15.
        int visualSearchTextFieldLength = tempDisplayLength - 4;
        if (visualSearchTextFieldLength < 2) {
            visualSearchTextFieldLength = 2;
        } else if(visualSearchTextFieldLength > 15) {
            visualSearchTextFieldLength = 15;
        }
        h.put("visualSearchTextFieldLength",visualSearchTextFieldLength+"");
        
        // Labels are always trimmed as right aligned
        String propertyTitleAlignment = "right";
        boolean isLeftAligned = false;
        boolean isRightAligned = false;
        if(propertyTitleAlignment.equalsIgnoreCase( "left" ) ){
            isLeftAligned = true;
        } else if ( propertyTitleAlignment.equalsIgnoreCase ( "right" ) ){
            isRightAligned = true;
        }
        if (isLeftAligned || isRightAligned) {
            tempLabel = tempLabel;
            String suffix = null;
            String lPrefix = "";
            if (property.isUnderPointer()) {
                h.put("isUnderPointer", "true");
                // For a property reached through a pointer, the pointer property's label is the
                // suffix that gets trimmed below and later becomes the prefix of
                // columnActualLabel.
                XDFormProperty pointerProp = (XDFormProperty) property.getPointerXDProperty();
                suffix = pointerProp.getLabel();
                h.put("PointerProperty", suffix);
                h.put("PointerPropertyAlias", pointerProp.getUniqueIdentificationString());
                int pointerPropertyDisplayLength = (pointerProp.getDisplayLength());
                
                String lTrimmedSuffix = suffix;
                int lSuffixLength = suffix.length();
                // Boolean columns cap the pointer label at 10 characters and others at the
                // pointer's display length; a 14-character pointer label on a boolean becomes its
                // first 10 characters plus two dots, and shorter labels get no
                // trimmedPointerPropLabel entry.
                if (dt == XDDataTypeENC.BOOLEAN && lSuffixLength > 10) {
                    if (isRightAligned) {
                        lTrimmedSuffix = suffix.substring(0, 10) + "..";
                    } else if (isLeftAligned) {
                        lTrimmedSuffix = ".." + suffix.substring(lSuffixLength - 10, lSuffixLength);
                    }
                    h.put("trimmedPointerPropLabel", lTrimmedSuffix);
                } else if(lSuffixLength > pointerPropertyDisplayLength) {
                    if (isRightAligned) {
                        lTrimmedSuffix = suffix.substring(0, pointerPropertyDisplayLength) + "..";
                    } else if (isLeftAligned) {
                        lTrimmedSuffix = ".." + suffix.substring(lSuffixLength - pointerPropertyDisplayLength, lSuffixLength);
                    }
                    h.put("trimmedPointerPropLabel", lTrimmedSuffix);
                }
            }
            
            // Boolean widths are fixed instead of coming from the display length: 10 characters
            // under a pointer, otherwise 22, so a 30-character boolean label not under a pointer
            // keeps its first 22 characters plus two dots.
            if (dt == XDDataTypeENC.BOOLEAN) {
                if (property.isUnderPointer() && tempLabelLength > 10) {
                    if (isRightAligned) {
                        tempLabel = tempLabel.substring(0, 10) + "..";
                    } else if (isLeftAligned) {
                        tempLabel = ".." + tempLabel.substring(tempLabelLength - 10, tempLabelLength);
                    }
                    h.put("trimmedPropLabel", tempLabel);
                    if (property.isUnderPointer()){
                        lPrefix = suffix + "->";
                    }
                    // columnActualLabel keeps the untrimmed custom label, prefixed with the
                    // pointer label and -> when under a pointer, so the full text is still there
                    // after trimming.
                    h.put("columnActualLabel", lPrefix + property.getCustomLabel());
                } else if (tempLabelLength > 22) {
                    if (isRightAligned) {
                        tempLabel = tempLabel.substring(0, 22) + "..";
                    } else if (isLeftAligned) {
                        tempLabel = ".." + tempLabel.substring(tempLabelLength - 22,
                                tempLabelLength);
                    }
                    h.put("trimmedPropLabel", tempLabel);
                    if (property.isUnderPointer()){
                        lPrefix = suffix + "->";
                    }
                    h.put("columnActualLabel", lPrefix + property.getCustomLabel());
                }
            // else keep the label as is
            } else {
                // Other types trim to the property's display length: with display length 8, the
                // 20-character label Supplier Part Number becomes Supplier.. and a label of 8 or
                // fewer characters is left as is.
                if (tempLabelLength > tempDisplayLength) {
                    if (isRightAligned) {
                        tempLabel = tempLabel.substring(0, tempDisplayLength) + "..";
                    } else if (isLeftAligned) {
                        tempLabel = ".." + tempLabel.substring(tempLabelLength - tempDisplayLength, tempLabelLength);
                    }
                    h.put("trimmedPropLabel", tempLabel);
                    if (property.isUnderPointer()){
                        lPrefix = suffix + "->";
                    }
                    h.put("columnActualLabel", lPrefix + property.getCustomLabel());
                }
                // else keep the label as is
            }
        } else {
            if (property.isUnderPointer()) {
                h.put("isUnderPointer", "true");
                XDFormProperty pointerProp = (XDFormProperty) property.getPointerXDProperty();
                h.put("PointerProperty", pointerProp.getLabel());
                h.put("PointerPropertyAlias", pointerProp.getUniqueIdentificationString());
            }
        }
        if (property.isPrimaryKey()) {
            h.put("isPrimaryKey", "true");
        }
        // Either flag sets isRequired; like the other flags here, the attribute is left out
        // instead of being set to false.
        if (property.isRequired() || property.isMandatory()) {
            h.put("isRequired", "true");
        }
        if (property.isRecommended()) {
            h.put("isRecommended", "true");
        }

        XDUOM uom = property.getDisplayXDUOM();
        if (uom != null) {
            h.put("hasUOM", "true");
            // Code to handle the display of a different UOM for a property.
            XDUOM uom2Set = property.getXDValue().getXDUOM();
            if (uom2Set == null)
            	uom2Set = property.getDisplayXDUOM();
            h.put("UOMName", uom2Set.getName());
            h.put("UOM", uom2Set.getLabel());
        }
        if (property.isValueSet()) {
            h.put("isValueSet", "true");
            // A set property whose string value is null is given @, since a Hashtable cannot hold
            // null, so value is present whenever isValueSet is.
            if (property.getStringValue() != null) {
            	
                h.put("value", property.getStringValue());
            } else
                h.put("value", "@");
        }
        XDSortDirectionENC sortDir = property.getSortDirection();
        String sDir = null;
        // A property without a sort direction reports NONE.
        if (sortDir == null) {
            sDir = "NONE";
        } else {
            sDir = sortDir.toString();
        }
        h.put("sortdir", sDir);
        String helpUrl = "";
        helpUrl  = property.getHelpURL();
        // A missing help URL becomes an empty attribute, while a present one is encoded by
        // UIHelper.encodeURL first.
        if ( helpUrl == null ) {
            helpUrl = "";
        } else {
            helpUrl = UIHelper.encodeURL( helpUrl );
        }
        h.put( "helpUrl", helpUrl );
        // This reports the property's own title alignment, separate from the right-aligned
        // trimming used for the labels above.
        h.put("titleAlignment",property.getTitleAlignment().toString());
        h.put("suggestedVisibleRows",property.getSuggestedVisibleRows()+"");       
        return h;
    }
    
    public void addCreatorConsumerOrgInfoXML(XMLData xml) throws Exception {
        String itemCreatorOrgName = _model.getItemCreatorOrgName();
        String itemConsumerOrgName = _model.getItemConsumerOrgName();
        String pfApprovalStatus = _model.getPFApprovalStatus();
        Hashtable htemp = new Hashtable();
        // Each of the three values is written only when not empty, then reset to empty on the
        // model, so it appears in one toXML call and not in later ones until set again; the single
        // map is reused, its name entry overwritten each time.
        if (!"".equals(itemCreatorOrgName)) {
            htemp.put("name", itemCreatorOrgName );
            xml.addStartTag("PartFamilyItemCreatorOrgName", htemp);
            xml.addEndTag("PartFamilyItemCreatorOrgName");
            _model.setItemCreatorOrgName("");
        }
        if (!"".equals(itemConsumerOrgName)) {
            htemp.put("name", itemConsumerOrgName);
            xml.addStartTag("PartFamilyItemConsumerOrgName", htemp);
            xml.addEndTag("PartFamilyItemConsumerOrgName");
            _model.setItemConsumerOrgName("");
        }
        if (!"".equals(pfApprovalStatus)) {
            htemp.put("name", pfApprovalStatus);
            xml.addStartTag("PartFamilyApprovalStatus", htemp);
            xml.addEndTag("PartFamilyApprovalStatus");
            _model.setPFApprovalStatus("");
        }
        System.out.println("#$##$#$#$ XMLData is " + xml.toString());
     }
    
    /**
     * Runs at most once per instance, and later calls keep the first manager. A failed session
     * lookup is printed and passed on.
     */
    protected void initModelManager() throws Exception {
	if (_mm != null)
	    return;
	// SessionUtils reads the ModelManager from this underlying servlet request.
	HttpServletRequest request = _request.getServletRequest();
	       
	//get ModelManager from session,
	ModelManager mm = null;
	try {
	    mm = SessionUtils.getModelManager(request);
	} catch (Exception e) {
	    e.printStackTrace();
	    throw e;
	}
	// Assigned only after a lookup that did not throw, so a failed or null lookup leaves _mm null
	// and the next call tries again.
	_mm = mm;
    }
}
