// Stand-in for the base product's search helpers: the search form of a preference, the search-type
// (content type) lists of a search type and mode, and the session's search preference. The find
// page's preference is the one preference of the session's search.
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDServer;
import com.i2.srm.ui.csm.common.Configuration;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.srm.ui.csm.common.DropDownItem;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.ArrayList;

public class CSMExSearchHelper {
    /** The search form of the configuration the preference selects in its mode. */
    public static XDForm getXDForm(ModelManager mm, PageRequest request, SearchPreference pref) throws XDException {
        Configuration config = SearchUtil.getConfiguration(mm, !pref.getIsAdvanced(), pref);
        if (config == null)
            throw new XDException("no search configuration selected");
        return XDServer.get().getXDClass(config.getClassDBName()).getXDFormByName(config.getConfigName());
    }

    /**
     * The configurations of a search type (ITEM, COMPANY; null for all) in the smart (simpleMode) or
     * advanced list, as items of label and object id.
     */
    public static ArrayList getSearchTypeList(ModelManager mm, LocaleBuiltin locale, String searchType,
            boolean simpleMode, String currentFormId) {
        DiscoverySystemConfig dsc = mm.getDiscoverySystemConfigurations();
        ArrayList configs = simpleMode ? dsc.getSmartConfigs() : dsc.getAdvanceConfigs();
        ArrayList list = new ArrayList();
        for (int i = 0; i < configs.size(); i++) {
            Configuration c = (Configuration) configs.get(i);
            if (searchType == null || c.getSearchType().equals(searchType))
                list.add(new DropDownItem(c.getConfigLabel(), c.getStringObjID()));
        }
        return list;
    }

    /** The smart configurations of a content type, as {name, label} pairs. */
    public static ArrayList getSmartConfigs(ModelManager mm, String contentType) {
        ArrayList configs = mm.getDiscoverySystemConfigurations().getSmartConfigs();
        ArrayList list = new ArrayList();
        for (int i = 0; i < configs.size(); i++) {
            Configuration c = (Configuration) configs.get(i);
            if (c.getContentType().equals(contentType))
                list.add(new String[] { c.getConfigName(), c.getConfigLabel() });
        }
        return list;
    }

    public static SearchPreference getSearchPreference(PageRequest request, ModelManager mm) {
        return mm.getSearchResultsData().getFindPageSearchPref();
    }

    public static SearchPreference getFindSearchPreference(ModelManager mm) {
        return mm.getSearchResultsData().getFindPageSearchPref();
    }

    /** Starts the criteria of a search in that mode. */
    public static void initSearchCriteria(ModelManager mm, PageRequest request, boolean advanced) {
        mm.getSearchResultsData().getSearchParams().setAdvancedSearch(advanced);
    }

    /**
     * Moves the search to a class: it becomes the current class, and the search form becomes the
     * class's form of the selected configuration (the configuration's own form when the class has none).
     */
    public static void setConfigurationAtCurrentClass(ModelManager mm, XDClass cls) throws XDException {
        mm.setCurrentXDClass(cls);
        SearchPreference pref = getFindSearchPreference(mm);
        XDForm form = getXDForm(mm, null, pref);
        XDForm atClass = cls.getXDFormByName(form.getName());
        mm.getSearchResultsData().setSearchForm(new SearchForm(atClass != null ? atClass : form, mm));
    }
}
