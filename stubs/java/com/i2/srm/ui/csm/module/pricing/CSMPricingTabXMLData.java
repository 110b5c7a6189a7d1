// Stand-in for the base product's pricing tab XML data: the alert of the last event, the currency list
// while prices are shown normalised, then each item model of the state ("<component>_0" to
// "<component>_<ITEM_COUNT-1>") in a <PricingItem modelID=".."> element, written by the subclass.
package com.i2.srm.ui.csm.module.pricing;

import com.i2.srm.ui.csm.common.DropDownItem;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.SessionInfo;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class CSMPricingTabXMLData extends ExcaliburXMLData {

    public CSMPricingTabXMLData(PageRequest request, CSMPricingTabComponent component) {
        super(component, request);
    }

    public void toXML(XMLData doc) throws Exception {
        String state = _component.getStateId(_request);
        String prefix = _component.getComponentName() + "_";
        Object alert = ExcaliburUtil.getStateAttribute(state, _request, prefix + "GLOBAL_ALERT");
        if (alert != null) {
            UIHelper.addAlert(_request, String.valueOf(alert), true);
            ExcaliburUtil.removeStateAttribute(state, _request, prefix + "GLOBAL_ALERT");
            ExcaliburUtil.removeStateAttribute(state, _request, prefix + "GLOBAL_EXCEPTION");
        }
        if (Boolean.TRUE.equals(ExcaliburUtil.getStateAttribute(state, _request, prefix + "NORMALIZE_CHECKED")))
            createCurrencyList(doc, (ArrayList) ExcaliburUtil.getStateAttribute(state, _request, prefix + "CURRENCY_LIST"));
        Integer count = (Integer) ExcaliburUtil.getStateAttribute(state, _request, prefix + "ITEM_COUNT");
        for (int i = 0; count != null && i < count.intValue(); i++) {
            CSMPricingTabModel model = (CSMPricingTabModel) ExcaliburUtil.getModel(state, prefix + i, _request);
            if (model == null)
                continue;
            Hashtable atts = new Hashtable();
            atts.put("modelID", String.valueOf(i));
            doc.addStartTag("PricingItem", atts);
            toXML(doc, model);
            doc.addEndTag("PricingItem");
        }
    }

    public abstract void toXML(XMLData doc, CSMPricingTabModel model) throws Exception;

    /** <SessionInfo state=".." returnHandler=".."/> */
    public void addSessionInfo(XMLData doc, SessionInfo info) {
        Hashtable atts = new Hashtable();
        if (info.getState() != null)
            atts.put("state", info.getState());
        if (info.getReturnHandler() != null)
            atts.put("returnHandler", info.getReturnHandler());
        doc.addStartTag("SessionInfo", atts);
        doc.addEndTag("SessionInfo");
    }

    /** <CurrencyList><Currency name value [selected="true"]/>..</CurrencyList>; nothing for no currencies. */
    public static void createCurrencyList(XMLData doc, ArrayList ddItems) {
        if (ddItems == null || ddItems.isEmpty())
            return;
        doc.addStartTag("CurrencyList");
        for (Object o : ddItems) {
            DropDownItem item = (DropDownItem) o;
            Hashtable atts = new Hashtable();
            atts.put("name", item.getName());
            atts.put("value", item.getValue());
            if (item.isSelected())
                atts.put("selected", "true");
            doc.addStartTag("Currency", atts);
            doc.addEndTag("Currency");
        }
        doc.addEndTag("CurrencyList");
    }
}
