// Stand-in for the base product's href helpers (com.i2.srm.ui.csm.module.misc): a form's property for
// a logical property identifier of discovery.xml (see HrefCollection), optionally on the class of a
// logical class key.
package com.i2.srm.ui.csm.module.misc;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.srm.ui.csm.common.Discovery;
import com.i2.srm.ui.csm.common.DiscoveryException;

import org.w3c.dom.Element;

public class HrefUtility {
    /** The form's property of that key read from the class of classKey (or a subclass); null when none. */
    public static XDFormProperty getXDFormProperty(XDForm form, String propKey, ModelManager mm, String classKey)
            throws XDException, DiscoveryException {
        Element e = Discovery.find("property", "key", propKey);
        XDClass cls = mm.getDiscoveryClasses().getXDClass(mm.getConnection(), classKey);
        if (e == null || cls == null)
            return null;
        for (XDFormProperty p : form.getExpandedXDFormProperties(true))
            if (p.getDBName().equals(e.getAttribute("dbname")) && p.getBaseXDClass().isSubclassOf(cls))
                return p;
        return null;
    }

    public static XDFormProperty getXDFormPropByIdentifier(XDForm form, String identifier, ModelManager mm) {
        return mm.getHrefCollection().getXDFormProperty(form, identifier);
    }
}
