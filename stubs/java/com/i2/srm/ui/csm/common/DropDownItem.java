// Stand-in for the base product: one option of a drop-down list, its text, its value and whether it
// is selected.
package com.i2.srm.ui.csm.common;

public class DropDownItem {
    private final String name;
    private final String value;
    private boolean selected;

    public DropDownItem(String name, String value) {
        this(name, value, false);
    }

    public DropDownItem(String name, String value, boolean selected) {
        this.name = name;
        this.value = value;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
