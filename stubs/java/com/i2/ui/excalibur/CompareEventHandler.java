// Stand-in for the page framework: the event handler of a compare page. "load" (and a first visit)
// builds the model with doInitModel; other events show the state's saved model.
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public abstract class CompareEventHandler extends ExcaliburEventHandler {
    public CompareEventHandler(String id, ExcaliburComponent component) {
        super(component);
    }

    public ExcaliburComponentModel handleEvent(String event, String stateId, PageRequest request) throws ExcaliburException {
        try {
            ExcaliburComponentModel saved = ExcaliburUtil.getModel(stateId, _handler.getComponentName(), request);
            return event.equals("load") || saved == null ? doInitModel(stateId, request) : saved;
        } catch (Exception e) {
            throw new ExcaliburException(e, _handler.getComponentName() + ": " + e);
        }
    }
}
