// Stand-in for the base product's pricing tab event handler: the session's model manager and servlet
// request, which the handler sets on its first event.
package com.i2.srm.ui.csm.module.pricing;

import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburEventHandler;

import javax.servlet.http.HttpServletRequest;

public abstract class CSMPricingTabEventHandler extends ExcaliburEventHandler {
    protected ModelManager _mm;
    protected HttpServletRequest _httpReq;

    public CSMPricingTabEventHandler(ExcaliburComponent component) {
        super(component);
    }
}
