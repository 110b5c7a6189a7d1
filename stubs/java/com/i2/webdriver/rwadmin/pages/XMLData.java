// Stand-in for the page framework (com.i2.webdriver.rwadmin.pages): the XML document a page request
// builds, written as text as the calls come.
package com.i2.webdriver.rwadmin.pages;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class XMLData {
    private final StringBuilder text = new StringBuilder();

    public void addStartTag(String tag) {
        text.append('<').append(tag).append('>');
    }

    public void addStartTag(String tag, Hashtable attributes) {
        text.append('<').append(tag);
        for (Iterator i = attributes.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            text.append(' ').append(e.getKey()).append("=\"").append(escape(String.valueOf(e.getValue()))).append('"');
        }
        text.append('>');
    }

    public void addEndTag(String tag) {
        text.append("</").append(tag).append('>');
    }

    /** <tag>value</tag>; a null value gives an empty element. */
    public void addString(String tag, String value) {
        addStartTag(tag);
        addString(value);
        addEndTag(tag);
    }

    public void addString(String value) {
        if (value != null)
            text.append(escape(value));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    int length() {
        return text.length();
    }

    /** Drops what was written after that length: the host's undo of a component that failed. */
    void setLength(int length) {
        text.setLength(length);
    }

    public String toString() {
        return text.toString();
    }
}
