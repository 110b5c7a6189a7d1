// Stand-in for the base product's item picker handler: a results list to pick an item from (the
// framework's results handler: its component's form, criteria, paging).
package com.i2.srm.ui.csm.module.edit.company;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ResultsEventHandler;

public class CEItemSelectorEventHandler extends ResultsEventHandler {
    public CEItemSelectorEventHandler(ExcaliburComponent component) {
        super(component);
    }
}
