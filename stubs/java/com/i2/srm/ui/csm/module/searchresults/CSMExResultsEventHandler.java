// Stand-in for the base product's search results handler: the rows of the session's search form
// (SearchResultsData), queried with the search criteria of the request (setSearchPattern), in pages
// of the user's batch size (Personalize).
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.explore.xdapi.XDDataTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.common.DiscoveryException;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ResultsEventHandler;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class CSMExResultsEventHandler extends ResultsEventHandler {
    protected ModelManager modelManager;
    protected SearchResultsData srData;

    public CSMExResultsEventHandler(ExcaliburComponent handler, ModelManager mm) {
        super(handler);
        modelManager = mm;
        srData = mm.getSearchResultsData();
    }

    public XDItemSet getXDItemSet(PageRequest request) throws Exception {
        SearchForm form = srData.getSearchForm();
        setSearchPattern(request, form);
        XDItemSet set = form.getXDForm().getXDItemSet();
        set.executeQuery();
        return set;
    }

    protected int getBatchSize(PageRequest request) {
        return Integer.parseInt(modelManager.getPersonalize().getResultDisplayBatchSize());
    }

    /**
     * Puts the request's criteria on the search fields (the helper form), replacing the earlier ones:
     * in an advanced search each field's s_<field id> (b_ for yes/no fields), kept as the search
     * parameters; in a smart search the keyword (SMART_SEARCH_TEXT), contained in the first text field.
     * A company search keeps the organisations that hold its content type's role flag.
     */
    protected void setSearchPattern(PageRequest request, SearchForm form) throws XDException {
        boolean advanced = srData.getFindPageSearchPref().getIsAdvanced();
        String keyword = request.getParameter(DiscoveryConstants.SMART_SEARCH_TEXTFIELD_NAME);
        for (XDFormProperty p : form.getXDForm().getHelperXDForm().getExpandedXDFormProperties(true)) {
            if (p.isPointer())
                continue;
            String value = null;
            if (advanced) {
                value = request.getParameter((p.getDisplayType() == XDDataTypeENC.BOOLEAN ? "b_" : "s_") + p.getUniqueIdentificationString());
            } else if (keyword != null && keyword.length() > 0 && p.getDisplayType() == XDDataTypeENC.STRING && !p.isHiddenFromDisplay()) {
                value = "*" + keyword + "*";
                keyword = null;
            }
            p.setStringValue(value == null || value.length() == 0 ? null : value);
        }
        if (advanced) {
            srData.getSearchParams().getAdvSearchValues(request.getServletRequest(), true, false);
            srData.getSearchParams().setAdvancedSearch(true);
        } else {
            srData.getSearchParams().setKeyword(request.getParameter(DiscoveryConstants.SMART_SEARCH_TEXTFIELD_NAME));
        }
        String type = modelManager.getContentType();
        String flag = DiscoveryConstants.MANUFACTURER_COMPANY.equals(type) ? "CDM_IS_MANUFACTURER"
                : DiscoveryConstants.SUPPLIER_COMPANY.equals(type) ? "CDM_IS_SUPPLIER"
                : DiscoveryConstants.INTERNAL_COMPANY.equals(type) ? "CDM_IS_INTERNAL" : null;
        XDFormProperty role = flag == null ? null : form.getXDForm().getXDFormPropertyByDBName(flag);
        if (role != null)
            role.setStringValue("true");
    }

    /** The class of that name becomes the search's current class; no name leaves it as it is. */
    public void setCurrentXDClass(String className) throws XDException, DiscoveryException {
        if (className != null)
            modelManager.setCurrentXDClass(modelManager.getConnection().getXDClassByName(className));
    }
}
