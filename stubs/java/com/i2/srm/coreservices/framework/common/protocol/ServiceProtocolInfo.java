// Stand-in for the service framework's client library: the commands the services offer.
package com.i2.srm.coreservices.framework.common.protocol;

import com.i2.srm.coreservices.framework.common.model.Command;

public class ServiceProtocolInfo {
    /** A command of an operation of a service (here the pricing service). */
    public Command getCommand(String service, String operation, String resultModel) {
        return new Command(service, operation, resultModel);
    }
}
