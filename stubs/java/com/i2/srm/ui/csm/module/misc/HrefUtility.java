// Stand-in for the base product's href helpers (com.i2.srm.ui.csm.module.misc): a form's property
// for a logical property identifier of discovery.xml (see HrefCollection).
package com.i2.srm.ui.csm.module.misc;

import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;

public class HrefUtility {
    public static XDFormProperty getXDFormPropByIdentifier(XDForm form, String identifier, ModelManager mm) {
        return mm.getHrefCollection().getXDFormProperty(form, identifier);
    }
}
