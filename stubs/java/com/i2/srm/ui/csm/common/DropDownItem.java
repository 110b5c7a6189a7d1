// Stand-in for the base product: one option of a drop-down list, its text and its value.
package com.i2.srm.ui.csm.common;

public class DropDownItem {
    private final String name;
    private final String value;

    public DropDownItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
