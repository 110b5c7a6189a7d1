// Stand-in for the base product's session helpers (com.i2.srm.ui.csm.module.exdkm).
package com.i2.srm.ui.csm.module.exdkm;

import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.utils.UIHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SessionUtils {
    /** Session attribute of the model manager that the login made. */
    public static final String MODEL_MANAGER = "ModelManager";

    public static ModelManager getModelManager(HttpServletRequest request) throws Exception {
        ModelManager mm = (ModelManager) request.getSession(true).getAttribute(MODEL_MANAGER);
        if (mm == null)
            throw new Exception("not logged in");
        return mm;
    }

    /** The locale of the session's user (the one locale of the host). */
    public static LocaleBuiltin getI2Locale(HttpServletRequest request) {
        return new LocaleBuiltin();
    }

    /** The URL of a report template of the host; it has a query, so "&K=V" may follow. */
    public static String createJasperLink(HttpServletRequest request, HttpServletResponse response, String template) {
        return UIHelper.getServerURL() + "/jasper/" + template + "?LOCALE=US";
    }
}
