// Stand-in for the page framework's valid-values picker. It shows the session's VALID_VALUES_MODEL
// (built by the subclass) for a request without an event or with a noop for it, from the first page
// in pages of the BATCH_SIZE setting on a noop; other events are the subclass's own.
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public abstract class ValidValuesComponent extends DefaultExcaliburComponent {
    public ValidValuesConfigData getConfigDataSource() {
        if (_configData == null)
            _configData = new ValidValuesConfigData(this);
        return (ValidValuesConfigData) _configData;
    }

    public ExcaliburEventHandler getEventHandler() {
        return getVVEventHandler();
    }

    protected abstract ValidValuesEventHandler getVVEventHandler();

    public ExcaliburXMLData getXMLDataSource(XMLData xml, ExcaliburConfigData configData, ExcaliburComponentModel model,
            String stateId, PageRequest request) throws ExcaliburException {
        return new ValidValuesXMLData(this, request, (ValidValuesModel) model);
    }

    public void invoke(PageRequest request) throws ExcaliburException {
        ValidValuesModel model = (ValidValuesModel) request.getSessionAttribute("VALID_VALUES_MODEL");
        boolean noop = "noop".equalsIgnoreCase(getEvent(request));
        if (model == null || !(noop || request.getParameter("EVENT") == null))
            return;
        try {
            if (noop)
                model.setBatchSize(getConfigDataSource().getBatchSize());
            getXMLDataSource(request.getXMLData(), getConfigDataSource(), model, getStateId(request), request).toXML();
        } catch (Exception e) {
            throw new ExcaliburException(e, getComponentName() + ": " + e);
        }
    }
}
