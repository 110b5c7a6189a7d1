package com.i2.srm.ui.csm.module.searchresults;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.explore.xdapi.XDName;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDVVTypeENC;
import com.i2.srm.ui.csm.common.CommonUtils;
import com.i2.srm.ui.csm.common.Configuration;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.common.DiscoveryException;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.srm.ui.csm.common.DropDownItem;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the XML for the search panels: advanced parametric search, smart keyword search, result
 * form properties, and the content type and view lists they include.
 */
public class SDMExSearchXMLData extends CSMExSearchXMLData
{

    
    private static final String T_DEF_TYPES = "DefaultTypes";
    public static final String UOMS = "Uoms";
    public static final String UOM = "Uom";
    public static final String T_RESULT_FORM_PROPERTIES = "ResultFormProperties";

    private String columngrp;
    // The element name of a property: the shared T_PROPERTY, or "OtherDBProperty" while this
    // instance writes the other properties.
    private String propertyTag = T_PROPERTY;
    HashMap defaultContentTypesObjId = new HashMap();
    HashMap defaultContentTypesName = new HashMap();
    CSMExSearchComponent comp = null;

    public SDMExSearchXMLData(CSMExSearchComponent comp, PageRequest request,
	    CSMExSearchModel searchModel)
    {
	super(comp, request, searchModel);
	this.comp = comp;
	this.searchModel = searchModel;
	this.request = request;
    }

    /**
     * Add the properties details of the form to the xml data.
     * 
     * @param data
     *                The xml data where the property details have to be added.
     * @param property
     *                The property for which the details are to be added.
     */
    public void addProperty(XMLData data, XDFormProperty property)
	    throws Exception
    {
	addPropertyAttributes(data, property);
    }

    /**
     * Add the property details as attributes to the current xml data. Generate
     * the similar dynamic popup menu for each property based on the datatype
     * and valid valuetype defined for the property.
     * 
     * @param data
     *                The xml data where the property details have to be added.
     * @param property
     *                The property for which the details are to be added.
     */
    protected void addPropertyAttributes(XMLData data, XDFormProperty property)
	    throws Exception
    {
	String selectedUom = null;
	XDLocaleInfo locale = searchModel.getLocaleInfo();
	String localYes = locale.getBooleanWord(true);
	String localNo = locale.getBooleanWord(false);
	Hashtable attributes = new Hashtable();
	// Hashtable rejects null values. So columngrp must already hold "1" or "2" before this method
	// runs, as buildParametricSearchXMLData sets it. Every other value put into these tables must
	// be non-null as well.
	attributes.put("columngrp", columngrp);
	String label = property.getLabel();
	if (property.isPointedPrimaryKey())
	{
	    XDProperty xdppntr = property
		    .getPointerXDProperty();
	    System.out.println("xdppntr " + xdppntr);
	    System.out.println("xdppntr.hidden " + xdppntr.isHidden());
	}
	if (property.isUnderPointer())
	{
	    // A property reached through a pointer gets the pointer's label as a prefix, giving
	    // "PointerLabel->Label".
	    label = "" + property.getPointerXDProperty().
		    getLabel() + "->" + label;
	}

	attributes.put("label", label);
	// the property's database names
	attributes.put("dbname", property.getDBName());
	attributes.put("owningclsdbname", property
		.getOwningXDClass().getDBName());
	XDVVTypeENC vvType = property.getValidValueType();
	if (vvType != null)
	{
	    attributes.put("vvtype", vvType.toString());
	} else
	{
	    attributes.put("vvtype", "NONE");
	}
	attributes.put("isRequired", property.isRequired() + "");
	// The same id is used for the field name, both URLs and the lookup of an existing value.
	String colAlias = property.getUniqueIdentificationString();
	XDDataTypeENC dataType = property.getDisplayType();
	attributes.put("displayType", dataType.toString());
	String fieldName = null;
	if (dataType == XDDataTypeENC.BOOLEAN)
	{
	    attributes.put("LocaleValForYes", localYes.trim());
	    attributes.put("LocaleValForNo", localNo.trim());
	    attributes.put("ValForNone", "None");
	    // Request field name: "b_" for booleans, "s_" for every other type, followed by the
	    // property's unique id string.
	    fieldName = "b_" + colAlias;
	} else
	{
	    fieldName = "s_" + colAlias;
	}

	attributes.put("searchField", fieldName);
	String showRefine = "no";
	String showValues = "no";
	String dateFormat = "";
	String enumValue;

	// Sent as "1" or "0" in both popup URLs and in the popUpMenu element.
	enumValue = (vvType == XDVVTypeENC.ENUM) ? "1" : "0";
	// Booleans never get refine, values or a date format, so they never get a popup menu.
	if (dataType != XDDataTypeENC.BOOLEAN)
	{
	    if (dataType == XDDataTypeENC.STRING
		    || dataType == XDDataTypeENC.FLOAT
		    || dataType == XDDataTypeENC.DATE
		    || dataType == XDDataTypeENC.TIMESTAMP
		    || dataType == XDDataTypeENC.INTEGER)
	    {
		showRefine = "yes";
	    }
	    if (_sourceType.equals("INTERNAL")
		    || _sourceType.equals(DiscoveryConstants.REFERENCE)
		    || vvType == XDVVTypeENC.ENUM)
	    {
		showValues = "yes";
	    }

	    if (dataType == XDDataTypeENC.TIMESTAMP)
	    {
		// A timestamp uses the date and time formats joined by a space, and a date uses the date
		// format alone. Every other type sends an empty format.
		dateFormat = locale.getDateFormat().toString() + " "
			+ locale.getTimeFormat().toString();
	    } else if (dataType == XDDataTypeENC.DATE)
	    {
		dateFormat = locale.getDateFormat().toString();
	    }
	}
	Hashtable popupMenuAttribs = null;
	if (showRefine.equals("yes") || showValues.equals("yes"))
	{
	    attributes.put("showPopupMenu", "yes");
	    popupMenuAttribs = new Hashtable();
	    String searchUrl = "";

	    HttpServletRequest servletReq = request.getServletRequest();

	    String qryLink = SessionUtils.createJasperLink(servletReq, request
		    .getServletResponse(),
		    DiscoveryConstants.QUERYDUMMY_TEMPLATE);

	    // The query builder link and the valid values link carry the same parameters; only the
	    // second adds CURRENT_SCREEN=0. The label is URL-encoded; the other values are appended as
	    // they are.
	    qryLink = qryLink + "&EVENT_TYPE=2";
	    qryLink = qryLink + "&COLUMN_ALIAS=" + colAlias;
	    qryLink = qryLink + "&SOURCE_TYPE=" + _sourceType;
	    qryLink = qryLink + "&DATATYPE=" + dataType.toString();
	    qryLink = qryLink + "&IS_ENUM=" + enumValue;

	    qryLink = qryLink + "&COLUMN_LABEL=" + URLEncoder.encode(property.getLabel(), "UTF-8");
	    searchUrl = SessionUtils.createJasperLink(servletReq, request
		    .getServletResponse(),
		    DiscoveryConstants.PROPERTY_SEARCH_TEMPLATE);
	    searchUrl = searchUrl + "&EVENT_TYPE=2";
	    searchUrl = searchUrl + "&COLUMN_ALIAS=" + colAlias;
	    searchUrl = searchUrl + "&SOURCE_TYPE=" + _sourceType;
	    searchUrl = searchUrl + "&DATATYPE=" + dataType.toString();
	    searchUrl = searchUrl + "&IS_ENUM=" + enumValue;
	    searchUrl = searchUrl + "&CURRENT_SCREEN=0";
	    searchUrl = searchUrl + "&COLUMN_LABEL=" + URLEncoder.encode(property.getLabel(), "UTF-8");

	    popupMenuAttribs.put("showQryBldr", showRefine);
	    popupMenuAttribs.put("showValidValues", showValues);
	    popupMenuAttribs.put("qryBldrURL", qryLink);
	    popupMenuAttribs.put("vvURL", searchUrl);
	    popupMenuAttribs.put("sourceType", _sourceType);
	    popupMenuAttribs.put("isEnum", enumValue);
	    popupMenuAttribs.put("colAlias", colAlias);
	    popupMenuAttribs.put("DateFormat", dateFormat);
	    popupMenuAttribs.put("popupWidth", new Integer(
		    DiscoveryConstants.POPUP_REFINE_WIN_WIDTH).toString());
	    popupMenuAttribs.put("popupHeight", new Integer(
		    DiscoveryConstants.POPUP_REFINE_WIN_HEIGHT).toString());
	} else
	{
	    attributes.put("showPopupMenu", "no");
	}
	/*
	 * setting the value to the property if it exists in the form.
	 */
	if (property.getStringValue() != null)
	    attributes.put("propValue", property.getStringValue());
	else
	    attributes.put("propValue", getExistingParametricValue(colAlias));
	if (property.getDisplayXDUOM() != null)
	{
	    attributes.put("hasUOM", "true");
	    // The UOM of the current value wins; the display UOM is only the fallback.
	    XDUOM uom = property.getXDValue().getXDUOM();
	    if (uom == null)
	    {
		uom = property.getDisplayXDUOM();
	    }
	    attributes.put("UOMName", uom.getName());
	    attributes.put("UOM", uom.getLabel());
	}

	// Children of the property element come in a fixed order: the Uoms list, then the popUpMenu
	// element, then the end tag.
	data.addStartTag(propertyTag, attributes);
	// selectedUom is always null at this point, so the option flagged as selected is the display
	// UOM. This holds even when the "UOMName" attribute above took the UOM of the current value.
	XDUOM uom = property.getDisplayXDUOM();
	if (uom != null)
	{
	    if (selectedUom == null)
	    {
		selectedUom = uom.getName();
	    }
	    data.addStartTag(UOMS);
	    XDUOM[] uoms = property.getXDUOMs();
	    int uomcount = uoms.length;
	    for (int i = 0; i < uomcount; i++)
	    {
		Hashtable uomAttribs = new Hashtable();
		if ((selectedUom != null) && (selectedUom.equals(uoms[i].getName())))
		{
		    uomAttribs.put("selected", "Yes");
		} else
		{
		    uomAttribs.put("selected", "No");
		}

		if (uoms[i].getName() != null)
		{
		    uomAttribs.put("name", uoms[i].getName());
		} else
		{
		    uomAttribs.put("name", uoms[i].getLabel());
		}

		data.addStartTag(UOM, uomAttribs);
		data.addString(uoms[i].getLabel());
		data.addEndTag(UOM);
	    }
	    data.addEndTag(UOMS);
	}

	if (popupMenuAttribs != null)
	{
	    data.addStartTag("popUpMenu", popupMenuAttribs);
	    data.addEndTag("popUpMenu");
	}
	data.addEndTag(propertyTag);
    }

    /**
     * Returns the current parametric form, or the form of the current search
     * preference if there is none.
     * 
     * @return the parametric xform.
     */
    protected XDForm getParametricXDForm() throws Exception
    {
	XDForm form = null;

	form = searchModel.getCurrentParametricForm();

	// Falls back to the form of the current search preference when no parametric form is held.
	if (form == null)
	{
	    form = CSMExSearchHelper.getXDForm(modelManager, request,
		    searchModel.getCurrentSearchPreference());
	}

	return form;
    }

    /**
     * Adds property tags and attributes to the parametric xml data.
     * 
     * @param xmlData
     *                The xml data to which the details are to be added.
     */
    public void buildParametricSearchXMLData(XMLData xmlData) throws Exception
    {
	XDForm form = getParametricXDForm();
	Hashtable attribs = new Hashtable();
	// The advanced form sends event "5"; the smart form in buildKeywordSearchXMLData sends "4".
	attribs.put("event", "5");

	i2Locale = SessionUtils.getI2Locale(request.getServletRequest());
	if (i2Locale != null)
	{
	    attribs.put("searchTipsText", i2Locale.Text().getString(
		    "TXT_SEARCHTIPS"));
	    String searchTipsLink = SessionUtils.createJasperLink(request
		    .getServletRequest(), request.getServletResponse(), i2Locale
		    .Text().getString("SEARCH_TIPS_TEMPLATE"));
	    // The template link must contain '?'. Only the part before it is sent, which drops the
	    // query string.
	    attribs.put("searchTipsUrl", searchTipsLink.substring(0,
		    searchTipsLink.indexOf('?')));
	    attribs.put("clearFieldsText", i2Locale.Text().getString(
		    "TXT_CLEARFIELDS"));
	}
	attribs.put("searchType", _request
		.getSessionAttribute("CSM_SEARCH_TYPE_FILTER_KEY"));
	attribs.put("isSmartSearchEnabled", searchModel.isSmartSearchEnabled() + "");
	attribs.put("searchTipsWidth", Integer.toString(
		DiscoveryConstants.POPUP_SEARCH_TIPS_WIN_WIDTH));
	attribs.put("searchTipsHeight", Integer.toString(
		DiscoveryConstants.POPUP_SEARCH_TIPS_WIN_HEIGHT));
	String savePatternUrl = SessionUtils.createJasperLink(request
		.getServletRequest(), request.getServletResponse(),
		DiscoveryConstants.SAVE_PATTERN_MANAGER_TEMPLATE);
	attribs.put("savePatternUrl", savePatternUrl);
	attribs.put("savePatternWidth", Integer.toString(
		DiscoveryConstants.POPUP_PATTERN_MANAGER_WIN_WIDTH));
	attribs.put("savePatternHeight", Integer.toString(
		DiscoveryConstants.POPUP_PATTERN_MANAGER_WIN_HEIGHT));

	attribs.put("isDisplayOtherProps", searchModel.getIsdisplayOtherProps() ? "YES" : "NO");

	if (form != null)
	{
	    attribs.put("owningXDClass", form.getOwningXDClass().getDBName());
	    attribs.put("queryXDClass", form.getQueryXDClass().getDBName());
	    attribs.put("baseXDClass", form.getBaseXDClass().getDBName());

	    // The helpers below write to request.getXMLData(), not to the xmlData parameter, so their
	    // output lands inside AdvancedSearch only when both are the same object.
	    // drawDefaultContentTypes must run after drawSearchForList and drawInitialSearchForList,
	    // because it reads the selection those two record in defaultContentTypesObjId.
	    xmlData.addStartTag("AdvancedSearch", attribs);
	    drawSearchForList();
	    drawInitialSearchForList();
	    drawDefaultContentTypes();
	    buildViewTypeListForAdvancedSearch();
	    addCategorySelectionInfo();

	    XDFormProperty[] props = form.getHelperXDForm()
		    .getExpandedXDFormProperties(true);

	    int counter = 1;
	    columngrp = "1";
	    // Splits the visible properties into two column groups, and the first group takes the odd
	    // one. With 7 visible properties maxcount is 4, so counters 1 to 4 go to group "1" and 5
	    // to 7 go to group "2". counter only grows for properties actually written, so skipped and
	    // hidden ones do not shift the split. Once columngrp becomes "2" it stays "2" for the rest
	    // of the loop.
	    int maxcount = (getDisplayPropertiesSize(props) + 1) / 2;
	    for (int i = 0; i < props.length; i++)
	    {

		if (counter > maxcount)
		{
		    columngrp = "2";
		}
		XDFormProperty prop = props[i];
		String editingContentType = modelManager.getContentType();
		String propertyNotToShow = null;
		// Hides the company role flag that matches the content type being edited, for example
		// CDM_IS_SUPPLIER for supplier companies. A skipped property does not count toward the
		// column split.
		if (editingContentType
			.equals(DiscoveryConstants.MANUFACTURER_COMPANY))
		{
		    propertyNotToShow = "CDM_IS_MANUFACTURER";
		} else if (editingContentType
			.equals(DiscoveryConstants.SUPPLIER_COMPANY))
		{
		    propertyNotToShow = "CDM_IS_SUPPLIER";
		} else if (editingContentType
			.equals(DiscoveryConstants.INTERNAL_COMPANY))
		{
		    propertyNotToShow = "CDM_IS_INTERNAL";
		}

		if (propertyNotToShow != null
			&& prop.getDBName()
				.equals(propertyNotToShow))
		    continue;

		System.out.println("prop.label " + prop.getLabel());
		if (prop.isHidden()
			|| prop.isHiddenFromDisplay())
		{
		    System.out.println("prop hidden");
		    System.out.println("prop isPointer "
			    + prop.isPointer());
		} else
		{

		    if (prop.isPointer() )
		    {
			System.out.println("prop pointer");
			addPointer(xmlData, prop);
		    } else
		    {
			System.out.println("prop none");
			addProperty(xmlData, prop);
		    }

		    counter++;
		}
	    }
	    if (searchModel.getIsdisplayOtherProps())
	    {
		columngrp = "1";
		// propertyTag is what addPropertyAttributes reads for both its start and end tag. While it
		// holds "OtherDBProperty", the other properties are written as OtherDBProperty elements.
		propertyTag = "OtherDBProperty";
		ArrayList<Object> otherProps = getOtherProperties(form);
		// Same split for the other properties. With 5 of them maxOtherProps is 3, so indices 0 to
		// 2 go to group "1" and 3 to 4 go to group "2". columngrp is reset to "1" first because
		// the main loop may have left it at "2".
		int maxOtherProps = (otherProps.size() + 1) / 2;
		for (int i = 0; otherProps != null && i < otherProps.size(); i++)
		{
		    if ((i + 1) > maxOtherProps)
		    {
			columngrp = "2";
		    }
		    XDFormProperty prop = (XDFormProperty) otherProps.get(i);
		    addProperty(xmlData, prop);
		}
		propertyTag = T_PROPERTY;
	    }
	    xmlData.addEndTag("AdvancedSearch");
	} else
	{
	    // No start tag has been written yet, so a null form leaves no AdvancedSearch element
	    // behind.
	    throw new Exception("Advanced Form is Null");
	}
    }

    /**
     * Adds Result form properties details to the current xml data.
     * 
     * @param form
     *                The form for which the properties are to be added.
     * @param xmlData
     *                The xml data to which the properties and attributes have
     *                to be added.
     */
    protected void addResultFormProperties(XDForm form, XMLData xmlData)
    {
	xmlData.addStartTag(T_RESULT_FORM_PROPERTIES);
	try
	{
	    XDFormProperty[] props = form.getExpandedXDFormProperties(true);
	    for (int i = 0; i < props.length; i++)
	    {
		XDFormProperty prop = props[i];
		// Pointers with primary keys are left out. Pointed primary keys are left out when their
		// top pointer is hidden.
		if (prop.isPointer()
			&& prop.getPrimaryKeys() != null)
		{
		    continue;
		} else if (prop.isHidden()
			|| prop.isHiddenFromDisplay())
		{
		    continue;
		}
		if (prop.isPointedPrimaryKey())
		{
		    XDProperty ptop = prop.getTopPointerXDProperty();

		    if (ptop != null
			    && (ptop.isHidden() || ptop.isHiddenFromDisplay()))
			continue;
		}
		System.out.println("result prop label "
			+ prop.getLabel());
		System.out.println("result prop hidden "
			+ prop.isHidden());
		if (prop.isPointer())
		{
		    System.out.println("result prop pointer");
		    addPointer(xmlData, prop);
		} else
		{
		    System.out.println("result prop none");
		    addProperty(xmlData, prop);
		}
	    }
	} catch (XDException e)
	{
	    // Errors are printed, and the end tag below still closes the element, so a failure leaves
	    // a partly filled list.
	    e.printStackTrace();
	} catch (Exception ex)
	{
	    ex.printStackTrace();
	}
	xmlData.addEndTag(T_RESULT_FORM_PROPERTIES);
    }

    /**
     * Return the list of drop-down items which represent the 'content-types'
     * to display in the select widget.
     * 
     * @return The list of 'content-types'.
     */
    public ArrayList getSearchTypeList() throws Exception 
      {

      
      String cfid = searchModel.getCurrentFormId();
      Output.write("In getSearchTypeList currentFormId is searchModel is "+cfid);
      boolean isAdvanced=searchModel.isAdvancedMode();
      Output.write("In getSearchTypeList : isAdvanced in searchModel is "+isAdvanced);
      
      String env = (String) request.getSessionAttribute("CSM_SEARCH_TYPE_FILTER_KEY");
      ArrayList list = CSMExSearchHelper.getSearchTypeList(modelManager,i2Locale,env,!isAdvanced,cfid);

      return list;
      }
      
      /** 
       * Adds the default content types (item, company and category) to the xml data,
       * marking the one stored for the current environment as selected.
       * 
       */      
      public void drawDefaultContentTypes() throws Exception 
      {
        try
        {
          Output.write("In drawDefaultContentTypes");
           Hashtable attribs = new Hashtable();
        XMLData xmlData = request.getXMLData();
        String fldName = "contName";
        attribs.put("contName", fldName);
        xmlData.addStartTag( T_DEF_TYPES, attribs);
        String env = (String) _request.getSessionAttribute("CSM_SEARCH_TYPE_FILTER_KEY");
        // This is the selection that drawSearchForList or drawList recorded for the current
        // session search type. It is null when nothing matched, which leaves every option
        // unselected.
        Object seldObj = defaultContentTypesObjId.get(env);
        
        boolean isAdvancedMode= searchModel.isAdvancedMode();
        ArrayList list = CSMExSearchHelper.getSearchTypeList(modelManager, i2Locale, "ITEM", !isAdvancedMode, null);
        DiscoverySystemConfig discoverySysConfig = modelManager.getDiscoverySystemConfigurations();
        ArrayList configs = discoverySysConfig.getSmartConfigs();
        Configuration currentConfig = null;
        for ( int i = 0; i < list.size(); i++ )
        {
          Hashtable tabAttribs = new Hashtable();
          DropDownItem dropDowm = (DropDownItem) list.get(i);
          String name = dropDowm.getName();
          
          String opt_value = dropDowm.getValue();
          tabAttribs.put("Environment", "ITEM");
          tabAttribs.put("configObjID", opt_value);
          tabAttribs.put("contentTypeName", name);
          
              // Without configurations no actual content type is written.
              if(configs!= null && configs.size()>0)
              {
                // A null or blank id falls back to the first smart configuration.
                if(opt_value!= null && !opt_value.equals(""))
                currentConfig = discoverySysConfig.getConfigurationForOBJ_ID(opt_value);
                else
                	currentConfig= (Configuration)configs.get(0);
                  
                tabAttribs.put("ContentTypeActual", currentConfig.getContentType());
                
              }
          
         
          if(seldObj!=null && seldObj.equals(opt_value))
          tabAttribs.put("selected", "yes");
          
          xmlData.addStartTag( "Option", tabAttribs);
          xmlData.addEndTag( "Option" );
          
          
        }
        // Only the first company entry is written, unlike ITEM where every entry is. An empty
        // company list throws here and ends up in the catch below.
        ArrayList companyList = CSMExSearchHelper.getSearchTypeList(modelManager, i2Locale, "COMPANY", !isAdvancedMode,null);
        Hashtable tabAttribs = new Hashtable();
        DropDownItem dropDowm = (DropDownItem) companyList.get(0);
        String name = dropDowm.getName();
        String opt_value = dropDowm.getValue();
        tabAttribs.put( "Environment", "COMPANY");
        tabAttribs.put("configObjID", opt_value);
        tabAttribs.put("contentTypeName", name);
        
      // Without configurations no actual content type is written.
      if(configs!= null && configs.size()>0)
      {
        if(opt_value!= null && !opt_value.equals(""))
        currentConfig = discoverySysConfig.getConfigurationForOBJ_ID(opt_value+"");
        else
        	currentConfig= (Configuration)configs.get(0);
          
        tabAttribs.put("ContentTypeActual", currentConfig.getContentType());
        
      }
        
        
        xmlData.addStartTag( "Option", tabAttribs);
        xmlData.addEndTag( "Option" );
        
        
        // Category is a fixed option with no configuration lookup.
        Hashtable attr = new Hashtable();
        attr.put("configObjID", "CATEGORY");
        attr.put("Environment", "CATEGORY");
        attr.put("contentTypeName", "Category");
        xmlData.addStartTag( "Option", attr);
        xmlData.addEndTag( "Option" );
        xmlData.addEndTag( T_DEF_TYPES);

        Output.write("xmlData is "+xmlData);
      }
        catch(Exception e)
        {
          // Errors are logged and not rethrown, so the caller carries on with whatever was already
          // written.
          Output.write("In drawDefaultContentTypes error ");
          e.printStackTrace();
        }
      }
      
      /** 
       * This method will add data to xmlData to display search by menu in case of simple
       * and advanced search modes
       * @param environment this denotes Environment type ITEM or COMPANY
       * @param simpleMode true for the simple search list, false for the advanced one
       * @param xmlData the xmlData in which data will be added to display search by menu
       */
      
      public void drawList( String environment, boolean simpleMode, XMLData xmlData ) throws Exception 
      {
        
        
        ArrayList list = CSMExSearchHelper.getSearchTypeList(modelManager, i2Locale, environment, simpleMode, null);
         // One table serves the SIMPLE/ADVANCED start tag and every Option. Each Option therefore
         // also carries isYes, and any key not set for an item keeps the value written for the
         // previous item.
         Hashtable attribs = new Hashtable();
         
         DiscoverySystemConfig discoverySysConfig = modelManager.getDiscoverySystemConfigurations();
         ArrayList configs = discoverySysConfig.getSmartConfigs();
         Configuration currentConfig = null;
         if ( list != null && list.size() > 0 )
         {
           String xdClassName = null;
           if(simpleMode)    
           xdClassName="SIMPLE";
           else
            xdClassName="ADVANCED";     
           
            attribs.put("isYes", environment);
           xmlData.addStartTag( xdClassName,attribs);
           String defObjFormId = searchModel.getCurrentFormId();
           for ( int i = 0; i < list.size(); i++ )
           {
             DropDownItem dropDowm = (DropDownItem) list.get(i);
             String name = dropDowm.getName();
             // Items without a name produce no Option at all.
             if(name!= null)
             {
             attribs.put( "contentTypeName", name);
             String opt_value = dropDowm.getValue();
             Output.write("In SDMExSearchXMLData.drawSearchForList() - ContentTypeId in the list is "+opt_value);
              if(opt_value!= null)
              {
            	  attribs.put( "configObjID", opt_value);
            	  attribs.put("ENVIRONMENT",environment);
            	  attribs.put("SEARCH_TYPE", xdClassName);
               
                 // Without configurations no actual content type is written.
                 if(configs!= null && configs.size()>0)
                 {
                   if(opt_value!=null && !opt_value.equals(""))
                   currentConfig = discoverySysConfig.getConfigurationForOBJ_ID(opt_value+"");
                   else
                     currentConfig = (Configuration) configs.get(0);
                     
                 attribs.put("ContentTypeActual", currentConfig.getContentType());
                 
               }
              
              if ( opt_value.equals(defObjFormId) )
              {
               attribs.put("selected", "yes");
               // The selection is stored under the current session search type, not under
               // environment. A later drawList call that also matches overwrites the earlier
               // entry.
               defaultContentTypesObjId.put(_request.getSessionAttribute("CSM_SEARCH_TYPE_FILTER_KEY"),defObjFormId);
               defaultContentTypesName.put(_request.getSessionAttribute("CSM_SEARCH_TYPE_FILTER_KEY"),name);
              }
              else
                attribs.put("selected", "no");
              }
               
              xmlData.addStartTag( "Option", attribs);
              xmlData.addEndTag( "Option" );
             
             }
           }
           xmlData.addEndTag( xdClassName);
           
         }
         else
         {
           // An empty list writes nothing and marks the XML as failed.
           super.xmlSuccess = false;
         }
      }
      
      /**
       * Adds the item and company search by lists, simple and advanced, to the xml data.
       */
      
      public void drawInitialSearchForList() throws Exception 
      {
        System.out.println("in drawInitialSearchForList");
        // attr3 is reused, so both ITEM_TYPE tags also carry the InitialSearchForList attribute.
        // Its value changes from ITEM to COMPANY before the second tag. For each environment the
        // simple list is written before the advanced one.
        Hashtable attr3 = new Hashtable();
      attr3.put("InitialSearchForList","InitialSearchForList");
        XMLData xmlData =  request.getXMLData();
        xmlData.addStartTag("InitialSearchForList",attr3);
        attr3.put( "value", "ITEM");
        xmlData.addStartTag("ITEM_TYPE", attr3);
        drawList("ITEM", true, xmlData);
        drawList("ITEM", false, xmlData);
      xmlData.addEndTag("ITEM_TYPE");
      
      attr3.put( "value", "COMPANY");
      xmlData.addStartTag("ITEM_TYPE", attr3);
      drawList("COMPANY", true, xmlData);
      drawList("COMPANY",false, xmlData);
      xmlData.addEndTag("ITEM_TYPE");
     
     
      xmlData.addEndTag("InitialSearchForList");
      }
      
    /**
     * Adds 'Search For' elements to the current xml data.
     */
    public void drawSearchForList() throws Exception 
      {
      ArrayList list = getSearchTypeList();
      String currentFormId = searchModel.getCurrentFormId();
      Hashtable attribs = null;
      XMLData xmlData = null;
      if (list != null && list.size() > 0)
        {
        boolean currentFormObjidExists = false;
        for(int index=0;index<list.size();index++)
          {
          DropDownItem dropDowm = (DropDownItem) list.get(index);
          String name = dropDowm.getName();
          if (name != null)
            {
            String opt_value = dropDowm.getValue();
            Output.write("In SDMExSearchXMLData.drawSearchForList() - ContentTypeId in the list is "+opt_value);
            if (opt_value != null)
              {
		if ((opt_value.equals(currentFormId)))
		  {// the current form is in the list
		  currentFormObjidExists =true;
		  break;
		  }
              }
            }
          }
        // If the current form id is not in the list, the page is redirected to the first entry's
        // form. The method then returns without writing SearchFor.
        if(!currentFormObjidExists)
        {// otherwise redirect to the first form in the list
          DropDownItem dropDowm = (DropDownItem)list.get(0);
          String opt_value = dropDowm.getValue();
          String currentPage = request.getParameter("page");
          currentPage = UIHelper.createPageURL(request, currentPage, "SEARCH_TYPE_CHANGE","&SEARCH_FORM_OBJID="+opt_value);
          UIHelper.redirect(request, currentPage);
          return;
        }
        
        DiscoverySystemConfig discoverySysConfig = modelManager.getDiscoverySystemConfigurations();
        ArrayList configs = discoverySysConfig.getSmartConfigs();
        Configuration currentConfig = null;
        String currentConfigCT = null;
        xmlData = request.getXMLData();
        attribs = new Hashtable();
        attribs.put( "dropDownName", DiscoveryConstants.SEARCH_TYPE_SELECTOR_ELEM_NAME);
        xmlData.addStartTag( "SearchFor",attribs);
        for (int index=0;index<list.size();index++)
          {
          DropDownItem dropDowm = (DropDownItem) list.get(index);
          String name = dropDowm.getName();
          if (name != null)
            {
            attribs.put("contentTypeName", name);
            String opt_value = dropDowm.getValue();
            Output.write("In SDMExSearchXMLData.drawSearchForList() - ContentTypeId in the list is "+opt_value);
            if (opt_value != null)
              {
              attribs.put("configObjID", opt_value);
              // currentConfig is reset for each option. currentConfigCT stays null when there are
              // no smart configurations, and that suppresses the ProjRevOptions block.
              currentConfig =null;
              // Without configurations no actual content type is written.
              if(configs!= null && configs.size()>0)
              {
                if(opt_value!=null && !opt_value.equals(""))
                currentConfig = discoverySysConfig.getConfigurationForOBJ_ID(opt_value+"");
                else
                  currentConfig = (Configuration) configs.get(0);
                  
                currentConfigCT = currentConfig.getContentType();
                attribs.put("ContentTypeActual", currentConfigCT);
                
              }
              if (opt_value.equals(currentFormId))
              {
                attribs.put("selected", "yes");
                // Recorded per session search type; drawDefaultContentTypes reads it to mark its
                // selected option.
                defaultContentTypesObjId.put( _request.getSessionAttribute(
                  "CSM_SEARCH_TYPE_FILTER_KEY" ),
                  currentFormId );
                defaultContentTypesName.put( _request.getSessionAttribute(
                "CSM_SEARCH_TYPE_FILTER_KEY" ),
                name );
              }
                
              else
                attribs.put("selected", "no");
              }
            xmlData.addStartTag( "Option", attribs );
            // project revision options for the selected item-with-spec form
          if(currentConfigCT != null && opt_value != null && opt_value.equals(currentFormId))
          {
              if (currentConfigCT.equals("INT_ITEM_WITH_SPEC")) {
            	  String [] options = PropertyLoader.getProjRevOptions();
              	
              	Hashtable projRevOptions = new Hashtable();
              	xmlData.addStartTag("ProjRevOptions", projRevOptions);
              for (int i = 0; i < options.length; i++) {
                  
                projRevOptions.put("Name", options[i]);
                  
                xmlData.addStartTag("ProjRevOption", projRevOptions);
                xmlData.addEndTag("ProjRevOption");
                
                
              }
            xmlData.addEndTag("ProjRevOptions");
                
              }
            }
            xmlData.addEndTag( "Option" );
            }
          }
        xmlData.addEndTag( "SearchFor");
        }
      else
        super.xmlSuccess = false;
      }
  
    /**
     * Return the class name based on whether its simple/smart or advanced.
     * 
     * @param pref
     * @return the label of the current class or the content type of the configuration
     */
    protected String getCurrentClass(SearchPreference pref) throws Exception
      {
      String currentClassName;
      
      // true asks for the simple or smart configuration whenever the preference is not advanced.
      boolean smartMode = !pref.getIsAdvanced();
      
      Configuration config = SearchUtil.getConfiguration(modelManager, smartMode, pref);
      // A null configuration, a REFERENCE source or an item content type gives the current class
      // label. Anything else gives the localised content type of the configuration.
      if (config == null
	  || (config.getSourceType().equals(DiscoveryConstants.REFERENCE))
	  || (CommonUtils.isItemContentType(config.getContentType())))
	{
	  if (DiscoveryConstants.SHOW_DISPLAY_LABEL)
	    {
	    currentClassName = modelManager.getCurrentXDClass().getLabel();
	    }
	  else
	    {
	    currentClassName = modelManager.getCurrentXDClass().getLabel();
	    }
	}
      else // company
	{
	currentClassName = config.getContentType(i2Locale);
	}
      
      return currentClassName;
      }
    
    /**
     * Add the view type which exists in the advanced xclasses after selecting
     * the environment to the xml data. These view types corresponding to the
     * selected content-type are fetched from the database and set to the xml
     * data.
     */
    protected void buildViewTypeListForAdvancedSearch() throws Exception
    {
	SearchPreference prefs = searchModel
		.getCurrentSearchPreference();
	// The configuration for advanced mode. The same three conditions as in getCurrentClass decide
	// whether the config list is written.
	Configuration config = SearchUtil.getConfiguration(modelManager,
		false, prefs);
	boolean writeList = false;
	String currentClassName = getCurrentClass(prefs);

	if ((config == null)
		|| ((config != null && (config.getSourceType()
			.equals(DiscoveryConstants.REFERENCE))) || (CommonUtils
			.isItemContentType(config.getContentType()))))
	{
	    writeList = true;
	}

	XDForm AdvForm = getParametricXDForm();
	buildViewTypesXMLData(AdvForm.getName(),
		currentClassName, writeList, config, true);
    }
    
    /**
     * Add category details to the xml data for which Smart search, simple and
     * advanced search has been done and the result is displayed and user tries
     * to refine the search then these search modes has to show the results of
     * the category tree browsing. This method finds out whether the user has
     * seached in the category then adds the selection details to the current xml
     * data.
     */
    protected void addCategorySelectionInfo() throws Exception 
      {
      XDName startName = modelManager.getStartingXDClass();
      XDName currentXDClassName = modelManager.getCurrentXDClass();
      if( currentXDClassName == null )
        currentXDClassName = startName;
      // If user has done search in same category then below two flags will
      // have the following values.
      String allCategorySelected = "yes";
      String subCategorySelected = "no";
      // But if user has done the search in some other category then
      // we have to get the category browse obj and get the information whether
      // user has done search in the same category or he has done in some other
      // category node.
      if( modelManager.getCategoryBrowseObj().getBrowseStartingXDClass()!=null )
        startName = modelManager.getCategoryBrowseObj().getBrowseStartingXDClass();
      // A current class taken from category browsing replaces the model's class and marks the sub
      // category as selected.
      if( modelManager.getCategoryBrowseObj().getBrowseCurrentXDClass()!=null )
      {
        currentXDClassName = modelManager.getCategoryBrowseObj().getBrowseCurrentXDClass();
        allCategorySelected = "no";
        subCategorySelected = "yes";
        
      }
      XMLData xmlData = request.getXMLData();
      Hashtable attribs = new Hashtable();
      // If either class is null, CategoryInfo is written with no attributes.
      if( startName!= null && currentXDClassName!=null )
      {
        // tells whether the starting category and the current category
        // differ, so that UI and javascript will take decision.
        if( startName.getName().equals(currentXDClassName.getName()) )
          attribs.put( "showCategoryRadioSelection","no");
        else
          attribs.put( "showCategoryRadioSelection","yes");
        attribs.put( "allCategorySelected",allCategorySelected);
        attribs.put( "StartingClassName",startName.getName());
        attribs.put( "subCategorySelected",subCategorySelected);
        attribs.put( "subClassName",currentXDClassName.getName());
      }
      xmlData.addStartTag( "CategoryInfo",attribs);
      xmlData.addEndTag( "CategoryInfo");
      }
    
    /**
     * It is used to find out if an existing value is there in the form and
     * returns the same.
     * 
     * @param columnAlias
     * 
     * @return the existing value for the property.
     * @throws Exception
     */
    protected String getExistingParametricValue(String columnAlias)
	    throws Exception
    {
	SearchParams params = SessionUtils.getModelManager(request
		.getServletRequest()).getSearchResultsData().getSearchParams();
	// Only values from an advanced search are reused. Otherwise, and when no criterion matches the
	// alias, "" is returned.
	if (params != null && params.isAdvancedSearch())
	{
	    SearchCriteria sc = params
		    .getParametricPropertyValues(columnAlias);
	    if (sc != null && sc._value != null)
	    {
		return sc._value;
	    }
	}
	return "";
    }

    /**
     * Add select widget (init, category and configuration(s)) for the current
     * form.
     * 
     * @param name
     *                Name of the current view
     * @param currentViewType
     *                Name of the current category
     * @param writeConfigList
     * @param currentConfig
     * @param advanced
     */
    protected void buildViewTypesXMLData(String name, String currentViewType,
	    boolean writeConfigList, Configuration currentConfig,
	    boolean advanced) throws XDException, DiscoveryException
    {
	Output.write("In buildViewTypesXMLData() currentCategoryName ::" + currentViewType);
	Output.write("In buildViewTypesXMLData() currentViewName ::" + name);
	ArrayList uniqueViewTypes = null;
	XMLData xmlData = request.getXMLData();
	String currentContentType = null;
	String currentSourceType = null;
	if (currentConfig != null)
	{
	    currentContentType = currentConfig.getContentType();
	}
	// Without a configuration, or without its values, the lookup uses MANUFACTURER_ITEM and the
	// default source type.
	if (currentContentType == null)
	{
	    currentContentType = DiscoveryConstants.MANUFACTURER_ITEM;
	}
	if (currentConfig != null)
	{
	    currentSourceType = currentConfig.getSourceType();
	}
	if (currentSourceType == null)
	{
	    currentSourceType = DiscoveryConstants.DEFAULT_SOURCE_TYPE;
	}
	System.out.println("$$$$ In buildViewTypesXMLData() contentType is "+currentContentType);
	System.out.println("$$$$ In buildViewTypesXMLData() sourceType is "+currentSourceType);
        
        Output.write("modelManager.getCurrentXDClass() in buildViewTypesXMLData is "+ modelManager.getCurrentXDClass());
        // Advanced mode lists the form descriptors of the current class, and smart mode lists the
        // smart configurations. Both are read below as String pairs.
        if (advanced)
        uniqueViewTypes = SearchUtil.getUniqueXDFormDescriptorsForContentType(
        modelManager, modelManager.getCurrentXDClass(), currentSourceType,
          currentContentType);
        else
        uniqueViewTypes = CSMExSearchHelper.getSmartConfigs(modelManager,currentContentType);
        if( writeConfigList)
        {
          String viewTypeName = i2Locale.Text().getString("SEARCHABLE_FIELDS");
          Hashtable attribs = new Hashtable();
          attribs.put("dropDownName", DiscoveryConstants.CONFIG_SELECTOR_ELEM_NAME);
          xmlData.addStartTag( "ConfigList", attribs);
          String viewTypeKey = null;
          for (int i = 0; i < uniqueViewTypes.size(); i++)
          {
            // Cleared for each option, after the ConfigList tag has already taken dropDownName.
            attribs.clear();
            // Each entry is a pair: index 0 is the key and index 1 the label. A missing key is
            // replaced by the label, and that write changes the entry inside uniqueViewTypes
            // itself.
            String[] configLabel = (String[]) uniqueViewTypes.get(i);
            Output.write("CurrentViewtype : " + configLabel);
            Output.write("configLabel[0]:" + configLabel[0] + ",configLabel[1]: " + configLabel[1] + " viewName:" + name);
            viewTypeKey = configLabel[1];
      
            if (configLabel[0] != null)
            {
              viewTypeKey = configLabel[0];
            }
            else
            {
              configLabel[0] = viewTypeKey;
            }
	      // Uses the localised text for the key, or the raw label when there is none.
	      viewTypeName = i2Locale.Text().getString( viewTypeKey );
	    if(viewTypeName == null)viewTypeName = configLabel[1];
	    attribs.put( "viewTypeName", viewTypeName );
	    attribs.put( "viewTypeKey", configLabel[0] );
            
	    if (configLabel[0].equals(name))
            {
	      attribs.put( "selected","true");
            }
            
	    xmlData.addStartTag("Option", attribs);
	    xmlData.addEndTag("Option");
          } // end for
          xmlData.addEndTag( "ConfigList");
        } // end if
}
    
    /**
     * Returns all other properties present in the form
     * 
     * @param form
     * @return
     * @throws Exception
     */
    protected ArrayList getOtherProperties(XDForm form) throws Exception
    {
	XDFormProperty[] searchProperties = null;
	XDFormProperty[] resultsProperties = null;
	searchProperties = form.getHelperXDForm()
		.getExpandedXDFormProperties(false);
	resultsProperties = form.getExpandedXDFormProperties(false);
	return getOtherProps(searchProperties, resultsProperties);
    }

    /**
     * Returns all properties that are present in the form results properties
     * and not in the search form. Also, all the property present in the Results
     * of the forms excluded which are hidden and hidden from display.
     */
    protected ArrayList getOtherProps(XDFormProperty[] searchProps,
	    XDFormProperty[] resultsProps) throws Exception
    {

	ArrayList<Object> props = new ArrayList<Object>();

	Output.write("In SDMExSearchXMLData.getOtherProps() - Number of searchProps = "+searchProps.length+" number of results props = "+resultsProps.length);
	for (int i = 0; i < resultsProps.length; i++)
	{
	    // A results property counts as "other" only when no search property has the same unique id
	    // string and it is visible. A pointed primary key also needs its pointer to be visible.
	    if (!hasProperty(resultsProps[i], searchProps))
	    {
		if (!resultsProps[i].isHidden() && !resultsProps[i].isHiddenFromDisplay())
                {
                  if(resultsProps[i].isPointedPrimaryKey())
                  {
                    XDProperty ptop = resultsProps[i].getPointerXDProperty();

		    if (ptop != null&&
                        (ptop.isHidden() || ptop.isHiddenFromDisplay()))
                    {
                      Output.write("Pointer prop: "+ptop.getLabel()+" is hidden");
                      continue;
                    }
                  }
		  Output.write("In SDMExSearchXMLData.getOtherProps() - other prop = "+resultsProps[i].getLabel());
		  props.add(resultsProps[i]);
                }
	    }
	}
	return props;
     }

    /**
     * Linear scan by unique id string. It runs once per results property, so the cost grows with
     * search properties times results properties.
     */
    protected boolean hasProperty(XDFormProperty prop,
	    XDFormProperty[] properties) throws XDException
    {
	for (int i = 0; i < properties.length; i++)
	{
	    if (properties[i].getUniqueIdentificationString().equals(
		    prop.getUniqueIdentificationString()))
	    {
		return true;
	    }
	}
	return false;
    }

    /**
     * Add the keyword details like tags and attributes to the current xml data.
     * 
     * @param xmlData
     *                The xml data to which the tags and attributes are to be
     *                added.
     */
    public void buildKeywordSearchXMLData(XMLData xmlData) throws Exception 
      {
      String currentSearchField = null;
      String currentSearchValue = null;
      
      currentSearchField = DiscoveryConstants.SMART_SEARCH_TEXTFIELD_NAME;
      currentSearchValue = searchModel.getCurrentSearchValueForSmartSearch();
      
      Hashtable attribs = new Hashtable();
      attribs.put("searchType", _request.getSessionAttribute(
        "CSM_SEARCH_TYPE_FILTER_KEY"));
      attribs.put("ssInputName", currentSearchField);
      attribs.put("ssInputValue", currentSearchValue);
      attribs.put("event", "4");
      if (i2Locale != null)
        {
	attribs.put("searchTipsText", i2Locale.Text().getString(
	  "TXT_SEARCHTIPS"));
	String searchTipsLink = SessionUtils.createJasperLink(request.
	  getServletRequest(), request.getServletResponse(), i2Locale.Text()
	  .getString("SEARCH_TIPS_TEMPLATE"));
	// The link must contain '?'; only the part before it is sent.
	attribs.put("searchTipsUrl", searchTipsLink.substring(0,
	  searchTipsLink.indexOf('?')));
	attribs.put("clearFieldsText", i2Locale.Text().getString(
	  "TXT_CLEARFIELDS"));
        }
      
      attribs.put("isSmartSearchEnabled", searchModel.isSmartSearchEnabled()
        + "");
      attribs.put("searchTipsWidth", Integer.toString(
        DiscoveryConstants.POPUP_SEARCH_TIPS_WIN_WIDTH));
      attribs.put("searchTipsHeight", Integer.toString(
        DiscoveryConstants.POPUP_SEARCH_TIPS_WIN_HEIGHT));
      String savePatternUrl = SessionUtils.createJasperLink(request.
        getServletRequest(), request.getServletResponse(),
        DiscoveryConstants.SAVE_PATTERN_MANAGER_TEMPLATE);
      attribs.put("savePatternUrl", savePatternUrl);
      attribs.put("savePatternWidth", Integer.toString(
        DiscoveryConstants.POPUP_PATTERN_MANAGER_WIN_WIDTH));
      attribs.put("savePatternHeight", Integer.toString(
        DiscoveryConstants.POPUP_PATTERN_MANAGER_WIN_HEIGHT));
      
      xmlData.addStartTag("SmartSearch", attribs);
      // Same helper order as in the advanced form, and for the same reason: the default content
      // types read the selection recorded by the two lists before them.
      drawSearchForList();
      drawInitialSearchForList();
      drawDefaultContentTypes();
      buildViewTypesListForSmartSearch();
      addCategorySelectionInfo();
      xmlData.addEndTag("SmartSearch");
      }
    
    /**
     * Add the view type which exist in the smart xclasses after selecting the
     * environment to the xml data.
     */
    protected void buildViewTypesListForSmartSearch() throws Exception 
      {
      SearchPreference prefs = searchModel.getCurrentSearchPreference();
      
      XDClass startClass = modelManager.getStartingXDClass();
      modelManager.getCurrentXDClass();
      modelManager.getSearchResultsData().
        getSearchParams();
      
      String selectedObjId = prefs.getSimpleFormId();
      DiscoverySystemConfig discoverySysConfig = modelManager.getDiscoverySystemConfigurations();
      ArrayList configs = discoverySysConfig.getSmartConfigs();
      Configuration currentConfig = null;
      if(configs!= null && configs.size()>0)
        {
	// Uses the selected simple form id, or the first smart configuration when that id is blank.
	if( selectedObjId!=null && !selectedObjId.equals(""))
	  currentConfig = discoverySysConfig.getConfigurationForOBJ_ID(selectedObjId);
	else
	  currentConfig = (Configuration) configs.get(0);
        }

      // The view name stays "" when there is no search form.
      String name = "";
      if ((modelManager.getSearchResultsData().
        getSearchForm()) != null)
        {
	XDForm searchForm = modelManager.getSearchResultsData().
	  getSearchForm().getXDForm();
	XDClass searchFormBaseXDClass = searchForm.getOwningXDClass();
	
	if (!searchFormBaseXDClass.getDBName().equals(startClass.getDBName()))
	  {
	  if (startClass.isSubclassOf(searchFormBaseXDClass))
	    {
	    startClass = searchFormBaseXDClass;
	    }
	  }
	name = searchForm.getName();
        }
      boolean writeConfigList = false;
      String viewName = getCurrentClass(prefs);
      // Same rule as in getCurrentClass, with null checks on the source and content type.
      if ((currentConfig == null)
        || ((currentConfig != null && ((currentConfig
          .getSourceType() != null)&& (currentConfig.getSourceType().equals(DiscoveryConstants.REFERENCE)))) || ((currentConfig.getContentType() != null)&& (CommonUtils.isItemContentType(currentConfig.getContentType())))))
        {
	writeConfigList = true;
        }
      buildViewTypesXMLData(name, viewName, writeConfigList, currentConfig, false);
      }
}
