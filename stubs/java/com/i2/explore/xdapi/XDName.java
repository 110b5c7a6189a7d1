// Stand-in for the catalog server's client API: anything with a name.
package com.i2.explore.xdapi;

public interface XDName {
    String getName();
}
