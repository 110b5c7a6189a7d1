// Stand-in for the page framework's locale (com.i2.explore.jasper.api): the texts of the user's
// locale, here the <text key="..">..</text> entries of discovery.xml.
package com.i2.explore.jasper.api;

import com.i2.srm.ui.csm.common.Discovery;

import org.w3c.dom.Element;

public class LocaleBuiltin {
    private final Texts texts = new Texts();

    public Texts Text() {
        return texts;
    }

    public static class Texts {
        /** The text of a key; null when the locale has none. */
        public String getString(String key) {
            Element e = Discovery.find("text", "key", key);
            return e == null ? null : e.getTextContent();
        }
    }
}
