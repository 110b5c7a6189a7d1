// Stand-in for the base product's results model (com.i2.srm.ui.csm.module.searchresults): a results
// grid of an item set, for one state of a page.
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ResultsModel;

public class CSMExResultsModel extends ResultsModel {
    public CSMExResultsModel(XDConnection connection, XDItemSet itemSet, String stateId, String page) throws XDException {
        super(connection, itemSet, stateId, page, null, null, false);
        setState(stateId);
    }
}
