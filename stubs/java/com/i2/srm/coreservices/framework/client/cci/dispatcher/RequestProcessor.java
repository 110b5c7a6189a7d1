// Stand-in for the service framework's client library: sends a command to its service (here the
// pricing service stand-in, which reads the catalog of the connection) and returns the answer.
package com.i2.srm.coreservices.framework.client.cci.dispatcher;

import com.i2.explore.xdapi.XDConnection;
import com.i2.srm.cdm.api.pricing.PricingService;
import com.i2.srm.coreservices.framework.common.model.Command;

import java.util.ArrayList;

public class RequestProcessor {
    private final XDConnection connection;

    public RequestProcessor(XDConnection connection) {
        this.connection = connection;
    }

    public ArrayList processRequest(Command command) throws Exception {
        return new PricingService(connection).process(command.getOperation(), command.getResultModel(),
                command.getRequestInputAttributes());
    }
}
