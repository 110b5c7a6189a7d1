// Stand-in for the base product's fixed settings.
package com.i2.srm.ui.csm.common;

public class DiscoveryConstants {
    public static boolean DEBUG = false;
    /** The batch size that fetches every row. */
    public static final int MAX_BATCH_SIZE = -1;

    // Search: source types, content types (the contentType of the search configurations), the
    // templates of the search page's pop-ups and their sizes, and the names of its fields.
    public static final String REFERENCE = "REFERENCE";
    public static final String DEFAULT_SOURCE_TYPE = REFERENCE;
    public static final String MANUFACTURER_ITEM = "MANUFACTURER_ITEM";
    public static final String MANU_ITEM_WITH_SPEC = "MANU_ITEM_WITH_SPEC";
    public static final String SUPP_ITEM_WITH_SPEC = "SUPP_ITEM_WITH_SPEC";
    public static final String INT_ITEM_WITH_SPEC = "INT_ITEM_WITH_SPEC";
    public static final String MANUFACTURER_COMPANY = "MANUFACTURER_COMPANY";
    public static final String SUPPLIER_COMPANY = "SUPPLIER_COMPANY";
    public static final String INTERNAL_COMPANY = "INTERNAL_COMPANY";
    public static final String QUERYDUMMY_TEMPLATE = "QueryBuilder";
    public static final String PROPERTY_SEARCH_TEMPLATE = "PropertySearch";
    public static final String SAVE_PATTERN_MANAGER_TEMPLATE = "SavePatternManager";
    public static final int POPUP_REFINE_WIN_WIDTH = 500;
    public static final int POPUP_REFINE_WIN_HEIGHT = 400;
    public static final int POPUP_SEARCH_TIPS_WIN_WIDTH = 400;
    public static final int POPUP_SEARCH_TIPS_WIN_HEIGHT = 300;
    public static final int POPUP_PATTERN_MANAGER_WIN_WIDTH = 600;
    public static final int POPUP_PATTERN_MANAGER_WIN_HEIGHT = 400;
    public static final boolean SHOW_DISPLAY_LABEL = true;
    public static final String SEARCH_TYPE_SELECTOR_ELEM_NAME = "SEARCH_FORM_OBJID";
    public static final String CONFIG_SELECTOR_ELEM_NAME = "SEL_CONFIG";
    public static final String SMART_SEARCH_TEXTFIELD_NAME = "SMART_SEARCH_TEXT";
    /** The templates of the base product's check-price-items and supplier details pages. */
    public static final String CHECK_PRICE_ITEMS_TEMPLATE = "csm_check_price_items.jsp";
    public static final String SUPPLIER_TEMPLATE = "csm_supplier_details.jsp";
}
