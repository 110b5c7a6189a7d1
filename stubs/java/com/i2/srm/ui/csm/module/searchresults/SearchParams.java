// Stand-in for the base product's search parameters: the values entered in the advanced search
// fields (s_<field> and b_<field> request parameters) and the smart search keyword.
package com.i2.srm.ui.csm.module.searchresults;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class SearchParams {
    private final Hashtable values = new Hashtable();
    private boolean advancedSearch;
    private String keyword;

    /** Takes the advanced field values of the request (s_<alias>, b_<alias>), replacing the earlier ones. */
    public void getAdvSearchValues(HttpServletRequest request, boolean replace, boolean keepEmpty) {
        if (replace)
            values.clear();
        for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            String value = request.getParameter(name);
            if ((name.startsWith("s_") || name.startsWith("b_")) && (keepEmpty || value.length() > 0))
                values.put(name.substring(2), new SearchCriteria(value));
        }
    }

    /** The value entered for a field (its unique identification string); null when none. */
    public SearchCriteria getParametricPropertyValues(String columnAlias) {
        return (SearchCriteria) values.get(columnAlias);
    }

    public boolean isAdvancedSearch() {
        return advancedSearch;
    }

    public void setAdvancedSearch(boolean advanced) {
        advancedSearch = advanced;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
