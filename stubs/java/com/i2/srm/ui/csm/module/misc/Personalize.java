// Stand-in for the base product's personal settings of the session's user: the batch size of result lists.
package com.i2.srm.ui.csm.module.misc;

public class Personalize {
    private String resultDisplayBatchSize = "10";

    public String getResultDisplayBatchSize() {
        return resultDisplayBatchSize;
    }

    public void setResultDisplayBatchSize(String size) {
        resultDisplayBatchSize = size;
    }
}
