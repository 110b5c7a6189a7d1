// Stand-in for the page framework: the event handler of a component, which builds its model.
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public abstract class ExcaliburEventHandler {
    protected ExcaliburComponent _handler;

    public ExcaliburEventHandler(ExcaliburComponent component) {
        _handler = component;
    }

    public abstract ExcaliburComponentModel handleEvent(String event, String stateId, PageRequest request)
            throws ExcaliburException;

    public abstract ExcaliburComponentModel doInitModel(String stateId, PageRequest request) throws Exception;

    /** A handler answers a redirect event with a redirect and true; false (as here) lets the event go to handleEvent. */
    public boolean handlRedirectEvents(String event, String stateId, PageRequest request) throws Exception {
        return false;
    }

    public boolean eventTargetedForThisComponent(PageRequest request) {
        return _handler.eventTargetedForThisComponent(request);
    }
}
