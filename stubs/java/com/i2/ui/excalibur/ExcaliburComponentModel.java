// Stand-in for the page framework: the model a component's event handler builds for one state.
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDItemSet;

public class ExcaliburComponentModel {
    private XDConnection connection;
    private String page;
    private String state;

    public ExcaliburComponentModel(XDConnection connection, String name, String page) {
        this.connection = connection;
        this.page = page;
    }

    public XDConnection getXDConnection() {
        return connection;
    }

    public String getPage() {
        return page;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    /** The item set the model shows; none in a plain model. */
    public XDItemSet getXDItemSet() {
        return null;
    }
}
