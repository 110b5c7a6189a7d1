// Stand-in for the page framework: the settings of a results component (COMPARE_DESTINATION: the page
// that compares the ticked rows; ENABLE_FREEZE_COLUMNS=true: frozen columns).
package com.i2.ui.excalibur;

public class ResultsConfigData extends ExcaliburConfigData {
    public ResultsConfigData(ExcaliburComponent component) {
        super(component);
    }

    public String getCompareDestination() {
        return getStringValue("COMPARE_DESTINATION");
    }

    public boolean enableFreezeColumns() {
        return "true".equals(getStringValue("ENABLE_FREEZE_COLUMNS"));
    }
}
