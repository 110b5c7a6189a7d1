// Stand-in for the base product's per-session model manager (com.i2.srm.ui.csm.module.misc): the
// session's catalog connection and the lookups of discovery.xml.
package com.i2.srm.ui.csm.module.misc;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.srm.coreservices.framework.common.protocol.ServiceProtocolInfo;
import com.i2.srm.ui.csm.common.DiscoveryClasses;
import com.i2.srm.ui.csm.common.DiscoveryException;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.srm.ui.csm.common.HrefCollection;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private final XDBaseConnection connection;
    private final DiscoveryClasses discoveryClasses = new DiscoveryClasses();
    private final HrefCollection hrefCollection = new HrefCollection();
    private final DiscoverySystemConfig systemConfig;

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

    private final ServiceProtocolInfo serviceProtocolInfo = new ServiceProtocolInfo();
    private final Personalize personalize = new Personalize();
    private final Map<Integer, SelectedHTMLResults> selectedHTMLResults = new HashMap<Integer, SelectedHTMLResults>();
    private String listContentType;
    private String listSourceType;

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

    /** The kind of items (and their source) the session's lists show. */
    public void setListContentType(String type) {
        listContentType = type;
    }

    public void setListSourceType(String type) {
        listSourceType = type;
    }
}
