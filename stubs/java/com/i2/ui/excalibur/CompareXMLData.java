// Stand-in for the page framework: writes a compare page, the items side by side, one row per
// property (pointers left out) and one value per item:
// <COMPARE [OBJID=".."]><ITEMS><ITEM OBJID=".." CLASS=".."/>..</ITEMS>
// <PROPERTY UID=".." LABEL=".."><VALUE OBJID="..">text</VALUE>..</PROPERTY>..</COMPARE>
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class CompareXMLData extends ExcaliburXMLData {
    private final CompareDetailsModel model;

    public CompareXMLData(ExcaliburComponent component, PageRequest request, CompareDetailsModel model) {
        super(component, request);
        this.model = model;
    }

    public void toXML(XMLData xml) throws Exception {
        Vector items = model.getCompareItems();
        Hashtable attributes = new Hashtable();
        if (model.getObjectId() != null)
            attributes.put("OBJID", model.getObjectId());
        xml.addStartTag("COMPARE", attributes);
        xml.addStartTag("ITEMS");
        Map<String, String> properties = new LinkedHashMap<String, String>();
        for (Object o : items) {
            XDItem item = (XDItem) o;
            Hashtable a = new Hashtable();
            a.put("OBJID", item.getObjectID());
            a.put("CLASS", item.getBottomXDClass().getDBName());
            xml.addStartTag("ITEM", a);
            xml.addEndTag("ITEM");
            for (XDFormProperty p : item.getXDForm().getExpandedXDFormProperties(true))
                if (!p.isPointer() && !properties.containsKey(p.getUniqueIdentificationString()))
                    properties.put(p.getUniqueIdentificationString(), p.getLabel());
        }
        xml.addEndTag("ITEMS");
        for (Map.Entry<String, String> e : properties.entrySet()) {
            Hashtable a = new Hashtable();
            a.put("UID", e.getKey());
            a.put("LABEL", e.getValue());
            xml.addStartTag("PROPERTY", a);
            for (Object o : items) {
                XDItem item = (XDItem) o;
                XDFormProperty p = item.getXDForm().getXDFormPropertyByUniqueIdentificationString(e.getKey());
                Hashtable v = new Hashtable();
                v.put("OBJID", item.getObjectID());
                xml.addStartTag("VALUE", v);
                xml.addString(p == null ? null : item.getStringValue(p));
                xml.addEndTag("VALUE");
            }
            xml.addEndTag("PROPERTY");
        }
        xml.addEndTag("COMPARE");
    }
}
