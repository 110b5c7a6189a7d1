// Stand-in for the base product's configuration reader: loads discovery.xml (the project's own
// configuration, in src/main/resources) once and answers its entries.
package com.i2.srm.ui.csm.common;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Discovery {
    private static Element root;

    /** The root element of discovery.xml. */
    public static synchronized Element root() {
        if (root == null) {
            try {
                root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(Discovery.class.getResourceAsStream("/discovery.xml")).getDocumentElement();
            } catch (Exception e) {
                throw new IllegalStateException("discovery.xml: " + e, e);
            }
        }
        return root;
    }

    /** Every element of that tag name, in document order. */
    public static List<Element> all(String tag) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = root().getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++)
            list.add((Element) nodes.item(i));
        return list;
    }

    /** The first element of that tag whose attribute has the value; null when none. */
    public static Element find(String tag, String attribute, String value) {
        for (Element e : all(tag))
            if (e.getAttribute(attribute).equals(value))
                return e;
        return null;
    }
}
