// Stand-in for the page framework: the settings of a valid-values picker (BATCH_SIZE: values per page, 10 by default).
package com.i2.ui.excalibur;

public class ValidValuesConfigData extends ExcaliburConfigData {
    public ValidValuesConfigData(ExcaliburComponent component) {
        super(component);
    }

    public int getBatchSize() {
        String size = getStringValue("BATCH_SIZE");
        return size == null ? 10 : Integer.parseInt(size);
    }
}
