// Stand-in for the base product's session helpers (com.i2.srm.ui.csm.module.exdkm).
package com.i2.srm.ui.csm.module.exdkm;

import com.i2.srm.ui.csm.module.misc.ModelManager;

import javax.servlet.http.HttpServletRequest;

public class SessionUtils {
    /** Session attribute of the model manager that the login made. */
    public static final String MODEL_MANAGER = "ModelManager";

    public static ModelManager getModelManager(HttpServletRequest request) throws Exception {
        ModelManager mm = (ModelManager) request.getSession(true).getAttribute(MODEL_MANAGER);
        if (mm == null)
            throw new Exception("not logged in");
        return mm;
    }
}
