// Stand-in for the page framework: a component instance of a page. The host names it and hands it
// the parameters of the page configuration; invoke answers each request of the page.
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Map;
import java.util.StringTokenizer;

public abstract class ExcaliburComponent {
    private String componentName;
    Map<String, String> settings;
    protected ExcaliburConfigData _configData;

    /** Called by the host once, with the instance name and settings of the page configuration. */
    public void init(String componentName, Map<String, String> settings) {
        this.componentName = componentName;
        this.settings = settings;
    }

    public String getComponentName() {
        return componentName;
    }

    /** The components the request's event is meant for (invokedComponent), or null. */
    public String getInvokedComponent(PageRequest request) {
        return request.getParameter("invokedComponent");
    }

    /** True when no component is named, or when this one is among those named (split on : | ,). */
    public boolean eventTargetedForThisComponent(PageRequest request) {
        String target = getInvokedComponent(request);
        if (target == null)
            return true;
        for (StringTokenizer t = new StringTokenizer(target, ":|,"); t.hasMoreTokens();)
            if (t.nextToken().equals(componentName))
                return true;
        return false;
    }

    /** The event this request addresses to this component, or null. */
    public String getEvent(PageRequest request) {
        return eventTargetedForThisComponent(request) ? request.getParameter("EVENT") : null;
    }

    /** The state the request belongs to: STATE, or "1" for the first state of a page. */
    public String getStateId(PageRequest request) {
        return ExcaliburUtil.stateOf(request);
    }

    /** The request's state (STATE); null when it names none. */
    public String getCurrentStateId(PageRequest request) {
        return request.getParameter("STATE");
    }

    public abstract void invoke(PageRequest request) throws ExcaliburException;
}
