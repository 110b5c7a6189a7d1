// Stand-in for the base product's logical property names: <property key=".." dbname=".."> of
// discovery.xml, where dbname may be a path through pointers (POINTER.PROP).
package com.i2.srm.ui.csm.common;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class HrefCollection {
    /** The form's property for a logical key; null when the key or the property is unknown. */
    public XDFormProperty getXDFormProperty(XDForm form, String key) {
        Element e = Discovery.find("property", "key", key);
        if (e == null)
            return null;
        String path = e.getAttribute("dbname");
        XDFormProperty p = form.getXDFormPropertyByUniqueIdentificationString(path);
        return p != null ? p : form.getXDFormPropertyByDBName(path);
    }

    public boolean isAvailable() {
        return true;
    }

    /** The form's properties that a logical property key names. */
    public List getValidHrefProperty(XDForm form) {
        List list = new ArrayList();
        for (Element e : Discovery.all("property")) {
            XDFormProperty p = getXDFormProperty(form, e.getAttribute("key"));
            if (p != null)
                list.add(p);
        }
        return list;
    }

    /** Every property of the form for a logical key (by path or DB name); null when the key is unknown. */
    public XDFormProperty[] getXDFormProperties(XDForm form, String key) throws XDException {
        Element e = Discovery.find("property", "key", key);
        if (e == null)
            return null;
        java.util.List<XDFormProperty> list = new java.util.ArrayList<XDFormProperty>();
        for (XDFormProperty p : form.getExpandedXDFormProperties(true))
            if (p.getUniqueIdentificationString().equals(e.getAttribute("dbname")) || p.getDBName().equals(e.getAttribute("dbname")))
                list.add(p);
        return list.toArray(new XDFormProperty[0]);
    }
}
