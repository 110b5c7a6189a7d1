// Stand-in for the base product's fixed settings.
package com.i2.srm.ui.csm.common;

public class DiscoveryConstants {
    public static boolean DEBUG = Boolean.getBoolean("sdm.debug");
    /** The batch size that fetches every row. */
    public static final int MAX_BATCH_SIZE = -1;
    /** The content types of manufacturer, supplier and internal items (with their specifications). */
    public static final String MANU_ITEM_WITH_SPEC = "MANU_ITEM_WITH_SPEC";
    public static final String SUPP_ITEM_WITH_SPEC = "SUPP_ITEM_WITH_SPEC";
    public static final String INT_ITEM_WITH_SPEC = "INT_ITEM_WITH_SPEC";
    /** The list content type of manufacturer items. */
    public static final String MANUFACTURER_ITEM = "MANUFACTURER_ITEM";
    /** The templates of the base product's check-price-items and supplier details pages. */
    public static final String CHECK_PRICE_ITEMS_TEMPLATE = "csm_check_price_items.jsp";
    public static final String SUPPLIER_TEMPLATE = "csm_supplier_details.jsp";
}
