// Stand-in for the page framework: the model of a valid-values picker, the valid values of one
// property (under its form's criteria) a page at a time, the unit and the values picked.
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;

import java.util.Vector;

public class ValidValuesModel extends ExcaliburComponentModel {
    private final XDFormProperty property;
    private final String fieldName;
    private final XDItemSet vvSet;
    private final Vector selectedVVs = new Vector();
    private XDUOM currentXDUom;
    private int batchSize;
    private int relativeStartingIndex;
    private int currentPageNumber = 1;

    public ValidValuesModel(XDFormProperty property, XDConnection connection, String modelType, String page,
            String handlerName, String fieldName, String destFormId) throws XDException {
        super(connection, handlerName, page);
        this.property = property;
        this.fieldName = fieldName;
        vvSet = property.getValidValuesXDItemSet();
        setBatchSize(10);
    }

    public XDProperty getXDProperty() {
        return property;
    }

    /** The request field the picked values go to. */
    public String getFieldName() {
        return fieldName;
    }

    public XDItemSet getXDEnumeratedVVSet() {
        return vvSet;
    }

    public Vector getSelectedVVs() {
        return selectedVVs;
    }

    public XDUOM getCurrentXDUom() {
        return currentXDUom;
    }

    public void setCurrentXDUom(XDUOM uom) {
        currentXDUom = uom;
    }

    public int getBatchSize() {
        return batchSize;
    }

    /** Pages of that size, from the first. */
    public void setBatchSize(int size) throws XDException {
        batchSize = size;
        vvSet.setBatchSize(size);
        vvSet.getPageStartingAtItem(1);
        relativeStartingIndex = 0;
        currentPageNumber = 1;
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
}
