// Stand-in for the base product's logical class names: <class key=".." dbname=".."> of discovery.xml.
package com.i2.srm.ui.csm.common;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;

import org.w3c.dom.Element;

public class DiscoveryClasses {
    /** The class DB name of a logical key; null when discovery.xml has no such key. */
    public String getClassDBName(String key) {
        Element e = Discovery.find("class", "key", key);
        return e == null ? null : e.getAttribute("dbname");
    }

    public XDClass getXDClass(XDConnection conn, String key) throws XDException {
        return conn.getXDClassByDBName(getClassDBName(key));
    }

    public String getClassLabel(String key) throws XDException, DiscoveryException {
        XDClass cls = com.i2.explore.xdapi.XDServer.get().getXDClass(getClassDBName(key));
        if (cls == null)
            throw new DiscoveryException("no class for " + key);
        return cls.getLabel();
    }

    /** The DB name of the class of a logical key; null when the key or the class is unknown. */
    public String getClassDBLabel(XDConnection conn, String key) throws XDException {
        XDClass cls = getXDClass(conn, key);
        return cls == null ? null : cls.getDBName();
    }
}
