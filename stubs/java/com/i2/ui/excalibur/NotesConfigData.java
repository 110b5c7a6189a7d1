// Stand-in for the page framework: the settings of a notes component.
package com.i2.ui.excalibur;

public class NotesConfigData extends ExcaliburConfigData {
    public NotesConfigData(ExcaliburComponent component) {
        super(component);
    }
}
