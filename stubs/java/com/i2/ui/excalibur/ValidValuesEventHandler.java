// Stand-in for the page framework: the event handler of a valid-values picker; the subclass answers
// the events, the model stays in session attribute VALID_VALUES_MODEL.
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public abstract class ValidValuesEventHandler extends ExcaliburEventHandler {
    public ValidValuesEventHandler(ExcaliburComponent component) {
        super(component);
    }

    public void beforeHandleEvent(String event, String stateId, PageRequest request, ExcaliburComponentModel model) {
    }

    /** Keeps the model as the session's VALID_VALUES_MODEL when asked to. */
    public ExcaliburComponentModel afterHandleEvent(String event, String stateId, PageRequest request,
            ExcaliburComponentModel model, boolean keep) {
        if (keep)
            request.setSessionAttribute("VALID_VALUES_MODEL", model);
        return model;
    }

    public ExcaliburComponentModel doInitModel(String stateId, PageRequest request) throws Exception {
        return (ExcaliburComponentModel) request.getSessionAttribute("VALID_VALUES_MODEL");
    }
}
