// Stand-in for the base product's constants: the <constant name=".."> entries of discovery.xml.
package com.i2.srm.ui.csm.common;

import org.w3c.dom.Element;

public class ConstantsFactory {
    /** The constant's value; null when discovery.xml has none of that name. */
    public static String getConsts(String key) {
        Element e = Discovery.find("constant", "name", key);
        return e == null ? null : e.getTextContent().trim();
    }
}
