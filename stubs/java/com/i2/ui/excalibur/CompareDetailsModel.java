// Stand-in for the page framework: the model of a compare page, the items shown side by side and
// the one in focus.
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;

import java.util.Vector;

public class CompareDetailsModel extends ExcaliburComponentModel {
    private final Vector compareItems = new Vector();
    private String objectId;

    public CompareDetailsModel(XDConnection connection, String stateId, String page) {
        super(connection, stateId, page);
    }

    /** The XDItems compared, in order. */
    public Vector getCompareItems() {
        return compareItems;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
