// Stand-in for the catalog server's client API: the rows of a form's query, a page at a time, and
// the rows being edited.
package com.i2.explore.xdapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XDItemSet {
    private final XDForm form;
    private List<XDObject> result = new ArrayList<XDObject>();
    private final List<XDItem> rows = new ArrayList<XDItem>();
    private int batchSize = -1;
    private int start;
    private int relative;
    private final XDQueryOptions options = new XDQueryOptions();

    XDItemSet(XDForm form) {
        this.form = form;
    }

    /** A set of the given rows (objects not stored in the catalog), as if a query had found them. */
    XDItemSet(XDForm form, List<XDObject> rows) {
        this(form);
        result = rows;
        page(0);
    }

    public XDForm getXDForm() {
        return form;
    }

    public XDQueryOptions getXDQueryOptions() {
        return options;
    }

    public void setBatchSize(int size) {
        batchSize = size;
    }

    /** Runs the query of the form's criteria and sort order; returns the rows of the first page. */
    public int executeQuery() throws XDException {
        if (options.returnNoteCount)
            form.addNoteCount();
        List<XDObject> found = new ArrayList<XDObject>();
        for (XDObject o : form.getOwningXDClass().server.objectsOf(form.getOwningXDClass()))
            for (XDObject row : form.rows(o))
                if (form.matches(row))
                    found.add(row);
        for (XDForm f = form; f != null; f = f == form ? form.getHelperXDForm() : null)
            for (final XDFormProperty p : f.expanded())
                if (p.sortDirection == XDSortDirectionENC.ASCENDING || p.sortDirection == XDSortDirectionENC.DESCENDING) {
                    final int sign = p.sortDirection == XDSortDirectionENC.ASCENDING ? 1 : -1;
                    Collections.sort(found, new Comparator<XDObject>() {
                        public int compare(XDObject a, XDObject b) {
                            String x = p.text(a), y = p.text(b);
                            return sign * (x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareToIgnoreCase(y));
                        }
                    });
                }
        result = found;
        return page(0);
    }

    private int page(int from) {
        start = from;
        rows.clear();
        int end = batchSize < 0 ? result.size() : Math.min(result.size(), from + batchSize);
        for (int i = from; i < end; i++)
            rows.add(new XDItem(form, result.get(i)));
        return rows.size();
    }

    public int getTotalItemCount() {
        return result.size();
    }

    public int getNumberOfRows() {
        return rows.size();
    }

    /** Loads the next page; returns its number of rows, 0 after the last one. */
    public int getNextPage() throws XDException {
        if (batchSize < 0 || start + batchSize >= result.size())
            return 0;
        return page(start + batchSize);
    }

    /** Loads the page that holds the 1-based item number; returns the number of its first item. */
    public int getPageStartingAtItem(int itemNumber) throws XDException {
        int index = Math.max(0, Math.min(itemNumber - 1, result.size() - 1));
        int from = batchSize > 0 ? index / batchSize * batchSize : 0;
        relative = index - from;
        page(from);
        return from + 1;
    }

    /** The row of the current page that holds the item last asked for with getPageStartingAtItem. */
    public int getRelativeStartingItemIndex() {
        return relative;
    }

    public XDItem getXDItem(int row) throws XDException {
        if (row < 0 || row >= rows.size())
            throw new XDException("no row " + row);
        return rows.get(row);
    }

    public XDObject getXDObject(int row) throws XDException {
        return getXDItem(row);
    }

    public int getNumberOfColumns() {
        return form.expanded().size();
    }

    public XDFormProperty getXDFormProperty(int column) {
        return form.expanded().get(column);
    }

    public int getColumnID(XDFormProperty p) throws XDException {
        return form.columnID(p);
    }

    public String getStringValue(int row, XDFormProperty p) throws XDException {
        return getXDItem(row).getStringValue(p);
    }

    public void setStringValue(int row, XDFormProperty p, String text) throws XDException {
        getXDItem(row).setStringValue(p, text);
    }

    public void setPointerValue(int row, XDFormProperty p, XDObject target) throws XDException {
        getXDItem(row).setPointerValue(p, target);
    }

    public void insertRow(int row) {
        rows.add(row, new XDItem(form, null));
    }

    public void insertRowAtBeginning() {
        insertRow(0);
    }

    /** Drops a row of the current page (and its object from the query's result). */
    public void removeRow(int row) {
        result.remove(rows.remove(row).stored);
    }

    /** The operation that executeEdit applies to every row. */
    public void setEditOperation(XDEditOperationENC op) {
        for (XDItem item : rows)
            item.operation = op;
    }

    /** Applies each row's operation; true when every row succeeded. */
    public boolean executeEdit() throws XDException {
        boolean ok = true;
        for (XDItem item : rows)
            ok &= item.edit(item.operation);
        return ok;
    }

    public XDEditStatusENC getEditStatus(int row) {
        return rows.get(row).status;
    }

    public String getEditMessage(int row) {
        return rows.get(row).getEditMessage();
    }

    public XDException getEditXDException(int row) {
        return rows.get(row).error;
    }

    public String getSQL() {
        StringBuilder sb = new StringBuilder("SELECT * FROM " + form.getOwningXDClass().getDBName());
        String and = " WHERE ";
        for (XDForm f = form; f != null; f = f == form ? form.getHelperXDForm() : null)
            for (XDFormProperty p : f.expanded())
                if (p.isValueSet()) {
                    sb.append(and).append(p.getUniqueIdentificationString()).append(" = ?");
                    and = " AND ";
                }
        return sb.toString();
    }
}
