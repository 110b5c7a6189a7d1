// Stand-in for the base product's common helpers.
package com.i2.srm.ui.csm.module.misc;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDObject;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.common.DiscoveryException;

public class CommonFunc {
    public static void debug(String message) {
        if (DiscoveryConstants.DEBUG)
            System.out.println(message);
    }

    /**
     * The object id that the row's pointer to the class of that label points at; else the row's own
     * object when it is of that class; null when none.
     */
    public static String getClassPointerObjId(String classLabel, XDItem item, ModelManager mm)
            throws XDException, DiscoveryException {
        for (XDFormProperty p : item.getXDForm().getXDFormProperties())
            if (p.isPointer() && p.getPointedAtXDClass() != null && p.getPointedAtXDClass().getLabel().equals(classLabel)) {
                XDObject target = item.getPointerValue(p);
                if (target != null)
                    return target.getObjectID();
            }
        return item.getBottomXDClass().getLabel().equals(classLabel) ? item.getObjectID() : null;
    }

    /** Debug output of a form's criteria. */
    public static void debugFormData(XDForm form, String title) {
        for (XDFormProperty p : form.getExpandedXDFormProperties(true))
            if (p.isValueSet())
                debug(title + ": " + p.getUniqueIdentificationString() + " = " + p.getStringValue());
    }
}
