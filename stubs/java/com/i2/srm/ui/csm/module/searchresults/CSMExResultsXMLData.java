// Stand-in for the base product's search results XML data: the results grid with a Row element per
// row of the current page (its object and row ids) and a Column element per shown property, the
// category tabs and the batch size:
// <RESULTS TOTAL=".." PAGE=".." ImageServerURL=".."><COLUMNS><COLUMN ID DBNAME UID LABEL/>..</COLUMNS>
// <Row obj_id=".." row_id=".." ..><Column UID=".." [PTROBJID=".."]>text</Column>..</Row>..
// <CATEGORIES ACTIVE=".."><CATEGORY>name</CATEGORY>..</CATEGORIES><BATCH_SIZE>n</BATCH_SIZE></RESULTS>
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDObject;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.misc.CategoryListManager;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.excalibur.ResultsXMLData;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class CSMExResultsXMLData extends ResultsXMLData {
    protected ExcaliburComponent _handler;
    protected ResultsConfigData _configData;
    protected ModelManager modelManager;

    public CSMExResultsXMLData(XMLData xml, ResultsModel model, String pageId, ResultsComponent component,
            PageRequest request) throws XDException, Exception {
        super(xml, model, pageId, component, request);
        _handler = component;
        _configData = (ResultsConfigData) component.getConfigDataSource();
        modelManager = SessionUtils.getModelManager(request.getServletRequest());
    }

    public void toXML(XMLData xml) throws Exception {
        XDItemSet set = _model.getXDItemSet();
        Hashtable attributes = new Hashtable();
        attributes.put("TOTAL", String.valueOf(set.getTotalItemCount()));
        attributes.put("PAGE", String.valueOf(_model.getCurrentPageNumber()));
        addImageDisplayData(attributes);
        xml.addStartTag("RESULTS", attributes);
        Vector properties = getDisplayedProperties(set.getXDForm());
        writeColumns(xml, properties);
        for (int r = 0; r < set.getNumberOfRows(); r++)
            addRow(xml, set, new Hashtable(), properties, r, false);
        addRelatedInfos(xml, _model);
        writeBatchSizes(xml, _model);
        xml.addEndTag("RESULTS");
    }

    /** The properties shown as columns: neither pointers nor hidden. */
    public Vector getDisplayedProperties(XDForm form) throws XDException {
        Vector props = new Vector();
        for (XDFormProperty p : form.getExpandedXDFormProperties(true))
            if (!p.isPointer() && !p.isHidden() && !p.isHiddenFromDisplay())
                props.addElement(p);
        return props;
    }

    public void addRow(XMLData xml, XDItemSet set, Hashtable values, Vector properties, int row,
            boolean linksOnLeftSideOfCell) throws Exception {
        if (set.getXDObject(row).getObjectID() != null)
            values.put("obj_id", set.getXDObject(row).getObjectID());
        values.put("row_id", String.valueOf(row));
        xml.addStartTag("Row", values);
        for (int i = 0; i < properties.size(); i++)
            addColumn(xml, set, (XDFormProperty) properties.elementAt(i), row);
        xml.addEndTag("Row");
    }

    /** One cell: <Column UID=".." [PTROBJID="the object a key's pointer points at"]>text</Column>. */
    public void addColumn(XMLData xml, XDItemSet set, XDFormProperty property, int row) throws Exception {
        XDItem item = set.getXDItem(row);
        Hashtable values = new Hashtable();
        values.put("UID", property.getUniqueIdentificationString());
        if (property.isPointedPrimaryKey()) {
            XDObject target = item.getPointerValue((XDFormProperty) property.getPointerXDProperty());
            if (target != null)
                values.put("PTROBJID", target.getObjectID());
        }
        doBuildHyperLinkData(xml, set, property, row, values);
        xml.addStartTag("Column", values);
        xml.addString(item.getStringValue(property));
        xml.addEndTag("Column");
    }

    /** Hook for more hyperlink data of a cell; none here. */
    protected void doBuildHyperLinkData(XMLData xml, XDItemSet set, XDFormProperty column, int row, Hashtable values)
            throws Exception {
    }

    /** The image server of the results' pictures. */
    protected void addImageDisplayData(Hashtable values) throws Exception {
        values.put("ImageServerURL", UIHelper.getImageServerURL());
    }

    /** Whether the rows' classes are outside a class hierarchy with a root; every class of the catalog has one. */
    public boolean isInRootlessClassHierarchy(XDItemSet set) {
        return false;
    }

    /** The category tabs. */
    protected void addRelatedInfos(XMLData xml, ResultsModel model) throws Exception {
        CategoryListManager categories = modelManager.getSearchResultsData().getCategoryListMgr();
        Hashtable attributes = new Hashtable();
        attributes.put("ACTIVE", String.valueOf(categories.getActiveCategoryIndex()));
        xml.addStartTag("CATEGORIES", attributes);
        for (String name : categories.getCategoryNames())
            xml.addString("CATEGORY", name);
        xml.addEndTag("CATEGORIES");
    }

    /** A form's properties: <FORMPROPERTIES NAME LABEL><PROPERTY UID DBNAME LABEL TYPE/>..</FORMPROPERTIES>. */
    public void toXDFormXML(XMLData xml, XDForm form, Vector properties) {
        Hashtable attributes = new Hashtable();
        attributes.put("NAME", form.getName());
        attributes.put("LABEL", form.getLabel());
        xml.addStartTag("FORMPROPERTIES", attributes);
        for (int i = 0; i < properties.size(); i++) {
            XDFormProperty p = (XDFormProperty) properties.elementAt(i);
            Hashtable a = new Hashtable();
            a.put("UID", p.getUniqueIdentificationString());
            a.put("DBNAME", p.getDBName());
            a.put("LABEL", p.getLabel());
            a.put("TYPE", p.getDisplayType().toString());
            xml.addStartTag("PROPERTY", a);
            xml.addEndTag("PROPERTY");
        }
        xml.addEndTag("FORMPROPERTIES");
    }
}
