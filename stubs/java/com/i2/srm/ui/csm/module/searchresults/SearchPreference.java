// Stand-in for the base product's search preference of a page: advanced or smart mode, the
// configuration (form object id and selected configuration name) of each mode.
package com.i2.srm.ui.csm.module.searchresults;

public class SearchPreference {
    private boolean isAdvanced = true;
    private String advFormId;
    private String simpleFormId;
    private String selectedConfigName;
    private String selectedSmartConfigName;

    public SearchPreference() {
    }

    public SearchPreference(SearchPreference other) {
        isAdvanced = other.isAdvanced;
        advFormId = other.advFormId;
        simpleFormId = other.simpleFormId;
        selectedConfigName = other.selectedConfigName;
        selectedSmartConfigName = other.selectedSmartConfigName;
    }

    public boolean getIsAdvanced() {
        return isAdvanced;
    }

    public void setIsAdvanced(boolean advanced) {
        isAdvanced = advanced;
    }

    public String getAdvFormId() {
        return advFormId;
    }

    public void setAdvFormId(String id) {
        advFormId = id;
    }

    public String getSimpleFormId() {
        return simpleFormId;
    }

    public void setSimpleFormId(String id) {
        simpleFormId = id;
    }

    public String getSelectedConfigName() {
        return selectedConfigName;
    }

    public void setSelectedConfigName(String name) {
        selectedConfigName = name;
    }

    public void clearSelectedConfigName() {
        selectedConfigName = null;
    }

    public String getSelectedSmartConfigName() {
        return selectedSmartConfigName;
    }

    public void setSelectedSmartConfigName(String name) {
        selectedSmartConfigName = name;
    }

    public void clearSelectedSmartConfigName() {
        selectedSmartConfigName = null;
    }

    public void setIsOtherColDispOpen(boolean open) {
    }
}
