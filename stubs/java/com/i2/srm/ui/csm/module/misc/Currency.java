// Stand-in for the base product's currency table: the currencies of the catalog (class CDM_CURRENCY),
// by code, each with a unit (XDUOM) known by the currency object's id.
package com.i2.srm.ui.csm.module.misc;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDUOM;

import java.util.ArrayList;
import java.util.Hashtable;

public class Currency {
    private final ArrayList codes = new ArrayList();
    private final Hashtable units = new Hashtable();

    public Currency(XDBaseConnection connection) throws XDException {
        XDForm form = connection.getXDClassByDBName("CDM_CURRENCY").getDefaultXDForm();
        XDItemSet set = form.getXDItemSet();
        set.executeQuery();
        for (int r = 0; r < set.getNumberOfRows(); r++) {
            XDItem row = set.getXDItem(r);
            String code = row.getStringValue(form.getXDFormPropertyByDBName("CDM_CURRENCY_CODE"));
            codes.add(code);
            units.put(code, new XDUOM(code, row.getObjectID()));
        }
    }

    public boolean isAvailable() {
        return !codes.isEmpty();
    }

    /** Currency code -> its unit. */
    public Hashtable getHashTableCurrencyCode() {
        return units;
    }

    /** The currency codes, in catalog order. */
    public ArrayList getArrayListCurrencyCode() {
        return codes;
    }
}
