// Stand-in for the page framework: the event cycle of a component. A targeted event goes to the
// event handler (a redirect event ends the cycle); otherwise the state's saved model is shown, or the
// handler's initial one. The model is kept for the state and written by the component's XML data.
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

public abstract class DefaultExcaliburComponent extends ExcaliburComponent {

    public ExcaliburComponentModel createModel(XDConnection connection, String componentName, String initData)
            throws ExcaliburException {
        return null;
    }

    public ExcaliburConfigData getConfigDataSource() {
        if (_configData == null)
            _configData = new ExcaliburConfigData(this);
        return _configData;
    }

    protected abstract ExcaliburEventHandler getEventHandler();

    /** Whether the component shows nothing while it has no model. */
    protected boolean needsModel() {
        return false;
    }

    public abstract ExcaliburXMLData getXMLDataSource(XMLData xml, ExcaliburConfigData configData,
            ExcaliburComponentModel model, String stateId, PageRequest request) throws ExcaliburException;

    public void invoke(PageRequest request) throws ExcaliburException {
        String stateId = getStateId(request);
        String event = getEvent(request);
        ExcaliburEventHandler handler = getEventHandler();
        ExcaliburComponentModel model;
        try {
            if (event != null && handler.handlRedirectEvents(event, stateId, request))
                return;
            if (event != null) {
                model = handler.handleEvent(event, stateId, request);
            } else {
                model = ExcaliburUtil.getModel(stateId, getComponentName(), request);
                if (model == null)
                    model = handler.doInitModel(stateId, request);
            }
            if (model != null)
                ExcaliburUtil.setModel(stateId, getComponentName(), request, model);
            else if (needsModel())
                return;
            XMLData xml = request.getXMLData();
            getXMLDataSource(xml, getConfigDataSource(), model, stateId, request).toXML(xml);
        } catch (ExcaliburException e) {
            throw e;
        } catch (Exception e) {
            throw new ExcaliburException(e, getComponentName() + ": " + e);
        }
    }
}
