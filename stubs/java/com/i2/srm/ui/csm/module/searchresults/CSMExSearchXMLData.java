// Stand-in for the base product's search XML data: writes the panel of the model's mode (built by the
// subclass): the advanced panel followed by the properties of the search's result form, or the smart panel.
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public abstract class CSMExSearchXMLData extends ExcaliburXMLData {
    /** The element name of a property. */
    public static String T_PROPERTY = "DBProperty";
    protected CSMExSearchModel searchModel;
    protected PageRequest request;
    protected ModelManager modelManager;
    protected String _sourceType;
    protected LocaleBuiltin i2Locale;
    protected boolean xmlSuccess;

    public CSMExSearchXMLData(CSMExSearchComponent comp, PageRequest request, CSMExSearchModel searchModel) {
        super(comp, request);
        this.request = request;
        this.searchModel = searchModel;
        try {
            modelManager = SessionUtils.getModelManager(request.getServletRequest());
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
        _sourceType = modelManager.getSourceType();
        i2Locale = SessionUtils.getI2Locale(request.getServletRequest());
    }

    public void toXML(XMLData xml) throws Exception {
        SearchForm form = modelManager.getSearchResultsData().getSearchForm();
        if (!searchModel.isAdvancedMode()) {
            buildKeywordSearchXMLData(xml);
        } else {
            buildParametricSearchXMLData(xml);
            if (form != null)
                addResultFormProperties(form.getXDForm(), xml);
        }
    }

    public abstract void buildParametricSearchXMLData(XMLData xml) throws Exception;

    public abstract void buildKeywordSearchXMLData(XMLData xml) throws Exception;

    protected abstract void addResultFormProperties(XDForm form, XMLData xml);

    /** The number of properties shown: those neither hidden nor hidden from display. */
    public int getDisplayPropertiesSize(XDFormProperty[] props) {
        int n = 0;
        for (XDFormProperty p : props)
            if (!p.isHidden() && !p.isHiddenFromDisplay())
                n++;
        return n;
    }

    /** A pointer: <PointerProperty label dbname uid/>; the keys it points at follow as properties of their own. */
    public void addPointer(XMLData xml, XDFormProperty p) throws Exception {
        Hashtable attributes = new Hashtable();
        attributes.put("label", p.getLabel());
        attributes.put("dbname", p.getDBName());
        attributes.put("uid", p.getUniqueIdentificationString());
        xml.addStartTag("PointerProperty", attributes);
        xml.addEndTag("PointerProperty");
    }
}
