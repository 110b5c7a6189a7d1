// Stand-in for the base product's per-session model manager (com.i2.srm.ui.csm.module.misc): the
// session's catalog connection and the lookups of discovery.xml.
package com.i2.srm.ui.csm.module.misc;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.srm.ui.csm.common.DiscoveryClasses;
import com.i2.srm.ui.csm.common.DiscoveryException;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.srm.ui.csm.common.HrefCollection;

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
}
