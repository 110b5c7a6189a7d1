// Stand-in for the page framework: a component that shows a grid of results.
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public class ResultsComponent extends DefaultExcaliburComponent {

    public ExcaliburConfigData getConfigDataSource() {
        if (_configData == null)
            _configData = new ResultsConfigData(this);
        return _configData;
    }

    /** A grid without a model shows nothing. */
    protected boolean needsModel() {
        return true;
    }

    public ExcaliburEventHandler getEventHandler() {
        throw new UnsupportedOperationException(getClass().getName() + " has no event handler");
    }

    public ExcaliburXMLData getXMLDataSource(XMLData xml, ExcaliburConfigData configData, ExcaliburComponentModel model,
            String stateId, PageRequest request) throws ExcaliburException {
        try {
            return new ResultsXMLData(xml, (ResultsModel) model, stateId, this, request);
        } catch (Exception e) {
            throw new ExcaliburException(e);
        }
    }
}
