// Stand-in for the page framework: writes a results model as a grid, the columns of its item set's
// form and the rows of the current page:
// <RESULTS TOTAL=".." START=".." PAGE=".."><COLUMNS><COLUMN ID=".." DBNAME=".." UID=".." LABEL=".."/>..</COLUMNS>
// <ROW ID=".." OBJID=".."><VALUE COL="..">text</VALUE>..</ROW>..</RESULTS>
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

public class ResultsXMLData extends ExcaliburXMLData {
    protected ResultsModel _model;

    public ResultsXMLData(XMLData xml, ResultsModel model, String id, ExcaliburComponent component, PageRequest request)
            throws XDException {
        super(component, request);
        _model = model;
    }

    public void toXML(XMLData xml) throws Exception {
        XDItemSet set = _model == null ? null : _model.getXDItemSet();
        Hashtable attributes = new Hashtable();
        if (set != null) {
            attributes.put("TOTAL", String.valueOf(set.getTotalItemCount()));
            attributes.put("PAGE", String.valueOf(_model.getCurrentPageNumber()));
        }
        xml.addStartTag("RESULTS", attributes);
        if (set != null) {
            java.util.List<XDFormProperty> columns = new java.util.ArrayList<XDFormProperty>();
            for (int c = 0; c < set.getNumberOfColumns(); c++)
                columns.add(set.getXDFormProperty(c));
            writeColumns(xml, columns);
            for (int r = 0; r < set.getNumberOfRows(); r++)
                writeRow(xml, set.getXDItem(r), r);
        }
        addRelatedInfos(xml, _model);
        writeBatchSizes(xml, _model);
        xml.addEndTag("RESULTS");
    }

    /** <COLUMNS><COLUMN ID DBNAME UID LABEL/>..</COLUMNS> of the grid's columns, numbered in order. */
    protected void writeColumns(XMLData xml, java.util.List<?> columns) {
        xml.addStartTag("COLUMNS");
        for (int c = 0; c < columns.size(); c++) {
            XDFormProperty p = (XDFormProperty) columns.get(c);
            Hashtable column = new Hashtable();
            column.put("ID", String.valueOf(c));
            column.put("DBNAME", p.getDBName());
            column.put("UID", p.getUniqueIdentificationString());
            column.put("LABEL", p.getLabel());
            xml.addStartTag("COLUMN", column);
            xml.addEndTag("COLUMN");
        }
        xml.addEndTag("COLUMNS");
    }

    protected void writeRow(XMLData xml, XDItem item, int row) throws Exception {
        Hashtable attributes = new Hashtable();
        attributes.put("ID", String.valueOf(row));
        if (item.getObjectID() != null)
            attributes.put("OBJID", item.getObjectID());
        xml.addStartTag("ROW", attributes);
        for (int c = 0; c < item.getNumberOfColumns(); c++) {
            String value = item.getStringValue(c);
            if (value != null) {
                Hashtable column = new Hashtable();
                column.put("COL", String.valueOf(c));
                xml.addStartTag("VALUE", column);
                xml.addString(value);
                xml.addEndTag("VALUE");
            }
        }
        xml.addEndTag("ROW");
    }

    /** Hook for what a grid shows besides its rows; none here. */
    protected void addRelatedInfos(XMLData xml, ResultsModel model) throws Exception {
    }

    protected void writeBatchSizes(XMLData xml, ResultsModel model) {
        if (model != null)
            xml.addString("BATCH_SIZE", String.valueOf(model.getBatchSize()));
    }
}
