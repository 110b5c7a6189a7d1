// Stand-in for the page framework: the model of a results grid, an item set shown a page at a time.
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;

import java.util.Hashtable;

public class ResultsModel extends ExcaliburComponentModel {
    private XDItemSet itemSet;
    private boolean displaySubordinates;
    private int batchSize = -1;
    private int relativeStartingIndex;
    private int currentPageNumber = 1;
    private final Hashtable selectedObjIdsAndItems = new Hashtable();
    private final Hashtable selectedRowIdsAndItems = new Hashtable();
    private final Hashtable editedItems = new Hashtable();
    private final Hashtable rowAlerts = new Hashtable();
    private final Hashtable rowErrors = new Hashtable();
    private final Hashtable fixedColumns = new Hashtable();
    private Object errorRowIndex;

    public ResultsModel(XDConnection connection, XDItemSet itemSet, String name, String page, String invokerPage,
            Object options, boolean displaySubordinates) throws XDException {
        super(connection, name, page);
        this.itemSet = itemSet;
        this.displaySubordinates = displaySubordinates;
    }

    public XDItemSet getXDItemSet() {
        return itemSet;
    }

    public void setXDItemSet(XDItemSet itemSet) {
        this.itemSet = itemSet;
    }

    public boolean isDisplaySubordinates() {
        return displaySubordinates;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public int getRelativeStartingIndex() {
        return relativeStartingIndex;
    }

    public void setRelativeStartingIndex(int index) {
        relativeStartingIndex = index;
    }

    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setCurrentPageNumber(int number) {
        currentPageNumber = number;
    }

    /** The number of items the query found. */
    public int getCount() {
        return itemSet.getTotalItemCount();
    }

    /** The ticked rows, object id -> XDItem (the live table). */
    public Hashtable getSelectedObjIdsAndItems() {
        return selectedObjIdsAndItems;
    }

    /** The ticked rows, "<page>_<row>" -> XDItem (the live table). */
    public Hashtable getSelectedRowIdsAndItems() {
        return selectedRowIdsAndItems;
    }

    /** The rows being edited, Integer(row) -> XDEditOperationENC. */
    public Hashtable getEditedItems() {
        return editedItems;
    }

    /** The row of the last error; null when none. */
    public Object getErrorRowIndex() {
        return errorRowIndex;
    }

    /** The alert of a row; null when it has none. */
    public String getRowAlert(String row) {
        return (String) rowAlerts.get(row);
    }

    /** Whether the alert of a row is an error. */
    public boolean getHasRowError(String row) {
        return Boolean.TRUE.equals(rowErrors.get(row));
    }

    /** The frozen columns, by property unique identification string. */
    public Hashtable getFixedColumns() {
        return fixedColumns;
    }
}
