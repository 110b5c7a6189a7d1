package com.i2.srm.ui.csm.module.itemdetails.SDMItemDetailsHeader;

import com.i2.explore.xdapi.XDConnection;
import com.i2.srm.ui.csm.module.itemdetails.SDMItem;
import com.i2.ui.excalibur.ExcaliburComponentModel;

/**
 * The item shown in the item-details header. The other item-details components read it back
 * under the name "SDMItemDetailsHeaderComponent" and the same state.
 */
public class SDMItemDetailsHeaderModel extends ExcaliburComponentModel {

    private SDMItem _sdmItem;

    public SDMItemDetailsHeaderModel(XDConnection conn, SDMItem item, String stateId, String page, String invokerPage) {
        super(conn, stateId, page);
        _sdmItem = item;
    }

    public SDMItem getsdmitem() {
        return _sdmItem;
    }
}
