// Stand-in for the base product's category browsing state: the class a browse started from and the
// (sub)category the user chose, both null when the user has not browsed.
package com.i2.srm.ui.csm.module.misc;

import com.i2.explore.xdapi.XDClass;

public class CategoryBrowse {
    private XDClass browseStartingXDClass;
    private XDClass browseCurrentXDClass;

    public XDClass getBrowseStartingXDClass() {
        return browseStartingXDClass;
    }

    public XDClass getBrowseCurrentXDClass() {
        return browseCurrentXDClass;
    }

    public void setBrowseCurrentXDClass(XDClass cls) {
        browseCurrentXDClass = cls;
    }
}
