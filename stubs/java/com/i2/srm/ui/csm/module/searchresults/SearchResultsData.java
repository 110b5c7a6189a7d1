// Stand-in for the base product's search results data of a session: the find page's search
// preference, the search form in use, the parameters of the search and the results' category tabs.
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.srm.ui.csm.module.misc.CategoryListManager;
import com.i2.srm.ui.csm.module.misc.ModelManager;

public class SearchResultsData {
    private final SearchPreference findPageSearchPref = new SearchPreference();
    private final SearchParams searchParams = new SearchParams();
    private final CategoryListManager categoryListMgr;
    private SearchForm searchForm;

    public SearchResultsData(ModelManager modelManager) {
        categoryListMgr = new CategoryListManager(modelManager);
    }

    public SearchPreference getFindPageSearchPref() {
        return findPageSearchPref;
    }

    public SearchParams getSearchParams() {
        return searchParams;
    }

    public CategoryListManager getCategoryListMgr() {
        return categoryListMgr;
    }

    /** The form searches run on; null before the search page has made one. */
    public SearchForm getSearchForm() {
        return searchForm;
    }

    public void setSearchForm(SearchForm form) {
        searchForm = form;
    }
}
