// Stand-in for the service framework's client library: a request to an operation of a service, with
// the result model it answers in and its input attributes.
package com.i2.srm.coreservices.framework.common.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Command {
    private final String operation;
    private final String resultModel;
    private final Map<String, Object> inputs = new LinkedHashMap<String, Object>();

    public Command(String service, String operation, String resultModel) {
        this.operation = operation;
        this.resultModel = resultModel;
    }

    public String getOperation() {
        return operation;
    }

    public String getResultModel() {
        return resultModel;
    }

    /** Sets an input; false when it has no name. */
    public boolean setRequestInputAttribute(String name, Object value) {
        if (name == null)
            return false;
        inputs.put(name, value);
        return true;
    }

    public Map<String, Object> getRequestInputAttributes() {
        return inputs;
    }
}
