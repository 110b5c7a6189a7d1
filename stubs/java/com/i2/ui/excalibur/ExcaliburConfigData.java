// Stand-in for the page framework: a component's settings, from its entry in the page configuration.
package com.i2.ui.excalibur;

public class ExcaliburConfigData {
    protected ExcaliburComponent _component;

    public ExcaliburConfigData(ExcaliburComponent component) {
        _component = component;
    }

    /** The setting of that name; null when the page configuration gives none. */
    public String getStringValue(String key) {
        return _component.settings == null ? null : _component.settings.get(key);
    }
}
