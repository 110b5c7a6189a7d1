// Stand-in for the base product's results of a screen: the items of the grid, in row order.
package com.i2.srm.ui.csm.module.misc;

import java.util.ArrayList;

public class HTMLResults extends HTMLResultsBase {
    public ArrayList getXDItems() {
        return new ArrayList(rows.values());
    }
}
