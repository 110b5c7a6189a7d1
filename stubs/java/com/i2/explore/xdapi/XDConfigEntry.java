// Stand-in for the catalog server's client API: where the catalog server is reached.
package com.i2.explore.xdapi;

public class XDConfigEntry {
    final String name;
    final String primaryURL;
    String j2eeServer;
    XDObserverModeENC observerMode = XDObserverModeENC.STANDALONE;
    String imageServerUrl;

    public XDConfigEntry(String name, String primaryURL) {
        this.name = name;
        this.primaryURL = primaryURL;
    }

    public void setJ2EEServer(String server) {
        j2eeServer = server;
    }

    public void setObserverMode(XDObserverModeENC mode) {
        observerMode = mode;
    }

    public void setImageServerUrl(String url) {
        imageServerUrl = url;
    }
}
