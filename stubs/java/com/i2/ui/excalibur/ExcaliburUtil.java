// Stand-in for the page framework: request parameters of a component, and the models and attributes
// of each state, kept in the HTTP session.
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public class ExcaliburUtil {
    public static String getParameter(PageRequest request, ExcaliburComponent component, String name) {
        return request.getParameter(name);
    }

    public static String getParameter(PageRequest request, String name) {
        return request.getParameter(name);
    }

    public static String[] getParameterValues(PageRequest request, ExcaliburComponent component, String name) {
        return request.getParameterValues(name);
    }

    public static ExcaliburComponentModel getModel(String stateId, String componentName, PageRequest request) {
        return (ExcaliburComponentModel) request.getSessionAttribute("model." + stateId + "." + componentName);
    }

    /** The state a request belongs to: STATE, or "1" for the first state of a page. */
    static String stateOf(PageRequest request) {
        String state = request.getParameter("STATE");
        return state == null ? "1" : state;
    }

    /** The model of the component in the request's state. */
    public static ExcaliburComponentModel getModel(String componentName, PageRequest request) {
        return getModel(stateOf(request), componentName, request);
    }

    public static void setModel(String stateId, String componentName, PageRequest request, ExcaliburComponentModel model) {
        if (model != null)
            model.setState(stateId);
        request.setSessionAttribute("model." + stateId + "." + componentName, model);
    }

    /** Keeps the model under that name in the request's state (the counterpart of getModel(name, request)). */
    public static void setModel(String componentName, PageRequest request, ExcaliburComponentModel model) {
        setModel(stateOf(request), componentName, request, model);
    }

    public static ResultsModel getResultsModel(String stateId, String componentName, PageRequest request) {
        return (ResultsModel) getModel(stateId, componentName, request);
    }

    public static Object getStateAttribute(String stateId, PageRequest request, String name) {
        return request.getSessionAttribute("state." + stateId + "." + name);
    }

    public static void setStateAttribute(String stateId, PageRequest request, String name, Object value) {
        request.setSessionAttribute("state." + stateId + "." + name, value);
    }

    public static void removeStateAttribute(String stateId, PageRequest request, String name) {
        request.setSessionAttribute("state." + stateId + "." + name, null);
    }

    /** A new state of the session: its id is the next number after the states made so far. */
    public static synchronized State newState(PageRequest request) {
        Integer last = (Integer) request.getSessionAttribute("state.last");
        int id = last == null ? 2 : last + 1;
        request.setSessionAttribute("state.last", id);
        return new State(String.valueOf(id));
    }

    public static class State {
        private final String id;

        State(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
