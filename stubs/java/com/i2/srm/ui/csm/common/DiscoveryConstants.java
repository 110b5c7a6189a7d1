// Stand-in for the base product's fixed settings.
package com.i2.srm.ui.csm.common;

public class DiscoveryConstants {
    public static boolean DEBUG = Boolean.getBoolean("sdm.debug");
    /** The batch size that fetches every row. */
    public static final int MAX_BATCH_SIZE = -1;
}
