// Stand-in for the catalog server's client API: what can print itself for debugging.
package com.i2.explore.xdapi;

public interface XDDump {
    String dump();
}
