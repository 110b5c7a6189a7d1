// Stand-in for the base product's search form: the form a search runs on (its helper form holds the criteria).
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.explore.xdapi.XDForm;
import com.i2.srm.ui.csm.module.misc.ModelManager;

public class SearchForm {
    private final XDForm form;

    public SearchForm(XDForm form, ModelManager modelManager) {
        this.form = form;
    }

    public XDForm getXDForm() {
        return form;
    }
}
