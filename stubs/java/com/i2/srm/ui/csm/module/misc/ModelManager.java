// Stand-in for the base product's per-session model manager (com.i2.srm.ui.csm.module.misc): the
// session's catalog connection and the lookups of discovery.xml; for the search, the search results
// data, the class searched (current, starting and browsed) and the content and source type of the
// configuration in use, and the user's personal settings; for pricing, the pricing service's
// protocol, the currencies, the rows selected on each screen and the list content and source type.
package com.i2.srm.ui.csm.module.misc;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDServer;
import com.i2.srm.coreservices.framework.common.protocol.ServiceProtocolInfo;
import com.i2.srm.ui.csm.common.ConstantsFactory;
import com.i2.srm.ui.csm.common.DiscoveryClasses;
import com.i2.srm.ui.csm.common.DiscoveryException;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.srm.ui.csm.common.HrefCollection;
import com.i2.srm.ui.csm.module.searchresults.SearchResultsData;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private final XDBaseConnection connection;
    private final DiscoveryClasses discoveryClasses = new DiscoveryClasses();
    private final HrefCollection hrefCollection = new HrefCollection();
    private final DiscoverySystemConfig systemConfig;
    private SearchResultsData searchResultsData;
    private XDClass currentXDClass;
    private final CategoryBrowse categoryBrowse = new CategoryBrowse();
    private String contentType;
    private String sourceType;
    private final Personalize personalize = new Personalize();

    public ModelManager(XDBaseConnection connection) {
        this.connection = connection;
        this.systemConfig = new DiscoverySystemConfig(connection);
    }

    public XDBaseConnection getConnection() throws DiscoveryException {
        return connection;
    }

    public DiscoveryClasses getDiscoveryClasses() {
        return discoveryClasses;
    }

    public HrefCollection getHrefCollection() {
        return hrefCollection;
    }

    public DiscoverySystemConfig getDiscoverySystemConfigurations() {
        return systemConfig;
    }

    public synchronized SearchResultsData getSearchResultsData() {
        if (searchResultsData == null)
            searchResultsData = new SearchResultsData(this);
        return searchResultsData;
    }

    /** The class the search is on; null before the first search form. */
    public XDClass getCurrentXDClass() {
        return currentXDClass;
    }

    public void setCurrentXDClass(XDClass cls) {
        currentXDClass = cls;
    }

    /** The class searches start from: the class of constant SEARCH_STARTING_CLASS. */
    public XDClass getStartingXDClass() {
        return XDServer.get().getXDClass(ConstantsFactory.getConsts("SEARCH_STARTING_CLASS"));
    }

    public CategoryBrowse getCategoryBrowseObj() {
        return categoryBrowse;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    private final ServiceProtocolInfo serviceProtocolInfo = new ServiceProtocolInfo();
    private final Map<Integer, SelectedHTMLResults> selectedHTMLResults = new HashMap<Integer, SelectedHTMLResults>();

    public ServiceProtocolInfo getServiceProtocolInfo() {
        return serviceProtocolInfo;
    }

    public Personalize getPersonalize() {
        return personalize;
    }

    public Currency getCurrency() throws XDException {
        return new Currency(connection);
    }

    /** The rows selected on a screen of the base product (an empty selection at first). */
    public SelectedHTMLResults getSelectedHTMLResults(int screenId) {
        if (!selectedHTMLResults.containsKey(screenId))
            selectedHTMLResults.put(screenId, new SelectedHTMLResults());
        return selectedHTMLResults.get(screenId);
    }

    /** A screen's selection made anew, in place of the one before. */
    public void setSelectedHTMLResults(int screenId, SelectedHTMLResults results) {
        selectedHTMLResults.put(screenId, results);
    }

    /** The kind of items (and their source) the session's lists show; the stand-in has no lists. */
    public void setListContentType(String type) {
    }

    public void setListSourceType(String type) {
    }
}
