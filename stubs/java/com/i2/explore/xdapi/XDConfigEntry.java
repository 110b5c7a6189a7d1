// Stand-in for the catalog server's client API: where the catalog server is reached; the in-memory
// server is reached in the process, so the settings are not kept.
package com.i2.explore.xdapi;

public class XDConfigEntry {
    public XDConfigEntry(String name, String primaryURL) {
    }

    public void setJ2EEServer(String server) {
    }

    public void setObserverMode(XDObserverModeENC mode) {
    }

    public void setImageServerUrl(String url) {
    }
}
