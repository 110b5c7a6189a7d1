// Stand-in for the base product's user preferences: the preferred currency is the PREFERRED_CURRENCY
// constant of discovery.xml.
package com.i2.srm.ui.csm.module.misc;

import com.i2.srm.ui.csm.common.ConstantsFactory;

public class Personalize {
    public boolean isAvailable() {
        return true;
    }

    public String getCurrencyCode() {
        return ConstantsFactory.getConsts("PREFERRED_CURRENCY");
    }
}
