// Stand-in for the page framework (com.i2.ui.utils): the state a page shows and the page it returns to.
package com.i2.ui.utils;

public class SessionInfo {
    private final String state;
    private final String returnHandler;

    public SessionInfo(String state, String returnHandler) {
        this.state = state;
        this.returnHandler = returnHandler;
    }

    public String getState() {
        return state;
    }

    public String getReturnHandler() {
        return returnHandler;
    }
}
