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
}
