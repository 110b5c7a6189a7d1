// Stand-in for the base product's multiple-item picker handler: a results list to pick items from
// (the framework's results handler: its component's form, criteria, paging).
package com.i2.srm.ui.csm.module.edit;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ResultsEventHandler;

public class MultipleItemSelectorEventHandler extends ResultsEventHandler {
    public MultipleItemSelectorEventHandler(ExcaliburComponent component) {
        super(component);
    }
}
