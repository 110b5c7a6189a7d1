// Stand-in for the base product's personal settings of the session's user: the batch size of result
// lists, and the preferred currency (the PREFERRED_CURRENCY constant of discovery.xml).
package com.i2.srm.ui.csm.module.misc;

import com.i2.srm.ui.csm.common.ConstantsFactory;

public class Personalize {
    private String resultDisplayBatchSize = "10";

    public String getResultDisplayBatchSize() {
        return resultDisplayBatchSize;
    }

    public void setResultDisplayBatchSize(String size) {
        resultDisplayBatchSize = size;
    }

    public boolean isAvailable() {
        return true;
    }

    public String getCurrencyCode() {
        return ConstantsFactory.getConsts("PREFERRED_CURRENCY");
    }
}
