// Stand-in for the page framework: the settings of a results component.
package com.i2.ui.excalibur;

public class ResultsConfigData extends ExcaliburConfigData {
    public ResultsConfigData(ExcaliburComponent component) {
        super(component);
    }
}
