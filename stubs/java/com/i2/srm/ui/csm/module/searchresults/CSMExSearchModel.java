// Stand-in for the base product's search model: the state of a search page, its mode, the
// configuration (form object id) shown, the forms of each mode and the search type last applied.
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDLocaleInfo;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.ui.excalibur.ExcaliburComponentModel;

public class CSMExSearchModel extends ExcaliburComponentModel {
    private final SearchResultsData srData;
    private String currentFormId;
    private boolean advancedMode;
    private String previousSearchType;
    private SearchPreference currentSearchPreference;
    private XDForm currentParametricForm;
    private XDForm currentKeywordForm;
    private boolean displayOtherProps;

    public CSMExSearchModel(XDConnection connection, String name, String page, SearchResultsData srData) {
        super(connection, name, page);
        this.srData = srData;
    }

    public String getCurrentFormId() {
        return currentFormId;
    }

    public void setCurrentFormId(String id) {
        currentFormId = id;
    }

    public boolean isAdvancedMode() {
        return advancedMode;
    }

    public void setIsAdvancedMode(boolean advanced) {
        advancedMode = advanced;
    }

    public String getPreviouSearchType() {
        return previousSearchType;
    }

    public void setPreviouSearchType(String type) {
        previousSearchType = type;
    }

    public SearchPreference getCurrentSearchPreference() {
        return currentSearchPreference;
    }

    public void setCurrentSearchPreference(SearchPreference pref) {
        currentSearchPreference = pref;
    }

    public XDForm getCurrentParametricForm() {
        return currentParametricForm;
    }

    public void setCurrentParametricForm(XDForm form) {
        currentParametricForm = form;
    }

    public XDForm getCurrentKeywordForm() {
        return currentKeywordForm;
    }

    public void setCurrentKeywordForm(XDForm form) {
        currentKeywordForm = form;
    }

    public boolean getIsdisplayOtherProps() {
        return displayOtherProps;
    }

    public void setIsdisplayOtherProps(boolean display) {
        displayOtherProps = display;
    }

    public XDLocaleInfo getLocaleInfo() {
        return ((XDBaseConnection) getXDConnection()).getXDLocaleInfo();
    }

    /** Smart search is offered when smart configurations exist. */
    public boolean isSmartSearchEnabled() {
        return !new DiscoverySystemConfig(getXDConnection()).getSmartConfigs().isEmpty();
    }

    /** The keyword of the last smart search; "" before one. */
    public String getCurrentSearchValueForSmartSearch() {
        String keyword = srData.getSearchParams().getKeyword();
        return keyword == null ? "" : keyword;
    }
}
