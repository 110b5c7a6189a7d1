// Stand-in for the page framework: writes a valid-values picker, the current page of values:
// <VALIDVALUES PROPERTY=".." LABEL=".." FIELD=".." TOTAL=".." PAGE=".." BATCH_SIZE=".." [UOM=".."]>
// <VALUE [SELECTED="true"]>value</VALUE>..</VALIDVALUES>
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class ValidValuesXMLData extends ExcaliburXMLData {
    private final ValidValuesModel model;

    public ValidValuesXMLData(ExcaliburComponent component, PageRequest request, ValidValuesModel model) {
        super(component, request);
        this.model = model;
    }

    public void toXML(XMLData xml) throws Exception {
        XDItemSet set = model.getXDEnumeratedVVSet();
        XDFormProperty property = (XDFormProperty) model.getXDProperty();
        Hashtable attributes = new Hashtable();
        attributes.put("PROPERTY", property.getUniqueIdentificationString());
        attributes.put("LABEL", property.getLabel());
        attributes.put("FIELD", model.getFieldName());
        attributes.put("TOTAL", String.valueOf(set.getTotalItemCount()));
        attributes.put("PAGE", String.valueOf(model.getCurrentPageNumber()));
        attributes.put("BATCH_SIZE", String.valueOf(model.getBatchSize()));
        if (model.getCurrentXDUom() != null)
            attributes.put("UOM", model.getCurrentXDUom().getLabel());
        xml.addStartTag("VALIDVALUES", attributes);
        for (int r = 0; r < set.getNumberOfRows(); r++) {
            String value = set.getXDItem(r).getStringValue(0);
            Hashtable v = new Hashtable();
            if (model.getSelectedVVs().contains(value))
                v.put("SELECTED", "true");
            xml.addStartTag("VALUE", v);
            xml.addString(value);
            xml.addEndTag("VALUE");
        }
        xml.addEndTag("VALIDVALUES");
    }
}
