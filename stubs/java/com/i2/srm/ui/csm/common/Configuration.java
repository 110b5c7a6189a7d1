// Stand-in for the base product's search configuration: one <searchConfig id=".." name=".." label=".."
// mode="smart|advanced" searchType="ITEM|COMPANY" contentType=".." sourceType=".." class=".."/> of
// discovery.xml. Its name is the name of the class's search form that it shows.
package com.i2.srm.ui.csm.common;

import com.i2.explore.jasper.api.LocaleBuiltin;

import org.w3c.dom.Element;

public class Configuration {
    private final Element entry;

    Configuration(Element entry) {
        this.entry = entry;
    }

    public String getStringObjID() {
        return entry.getAttribute("id");
    }

    public String getConfigName() {
        return entry.getAttribute("name");
    }

    public String getConfigLabel() {
        return entry.getAttribute("label");
    }

    public String getContentType() {
        return entry.getAttribute("contentType");
    }

    /** The content type's text in the locale, else the content type itself. */
    public String getContentType(LocaleBuiltin locale) {
        String text = locale.Text().getString(getContentType());
        return text == null ? getContentType() : text;
    }

    public String getSourceType() {
        return entry.getAttribute("sourceType");
    }

    /** ITEM or COMPANY: the search type (environment) the configuration belongs to. */
    public String getSearchType() {
        return entry.getAttribute("searchType");
    }

    /** The DB name of the class whose search form the configuration shows. */
    public String getClassDBName() {
        return entry.getAttribute("class");
    }

    public boolean isSmart() {
        return entry.getAttribute("mode").equals("smart");
    }
}
