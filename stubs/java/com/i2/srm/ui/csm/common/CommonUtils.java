// Stand-in for the base product's common helpers (com.i2.srm.ui.csm.common).
package com.i2.srm.ui.csm.common;

public class CommonUtils {
    /** Whether a content type is one of items (MANUFACTURER_ITEM, INT_ITEM_WITH_SPEC...) rather than companies. */
    public static boolean isItemContentType(String contentType) {
        return contentType != null && contentType.indexOf("ITEM") >= 0;
    }
}
