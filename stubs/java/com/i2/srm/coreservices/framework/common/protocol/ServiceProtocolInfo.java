// Stand-in for the service framework's client library: the commands the services offer.
package com.i2.srm.coreservices.framework.common.protocol;

import com.i2.srm.cdm.api.pricing.PricingService;
import com.i2.srm.coreservices.framework.common.model.Command;

public class ServiceProtocolInfo {
    /** A command of an operation of the pricing service ("Pricing"); null for an unknown one. */
    public Command getCommand(String service, String operation, String resultModel) {
        if (!"Pricing".equals(service) || !PricingService.OPERATIONS.contains(operation))
            return null;
        return new Command(service, operation, resultModel);
    }
}
