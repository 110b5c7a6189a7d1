package com.i2.srm.ui.csm.module.SDMFamilyParts;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.ui.csm.module.searchresults.CSMExResultsModel;

/**
 * Results model for the family-parts utility queries. It adds nothing to CSMExResultsModel, but
 * gives the handler a distinct type to cast to.
 */
public class SDMFamilyPartsUtilModel extends CSMExResultsModel {


    /**
     * Constructor for the SDMFamilyPartsUtilModel object
     * 
     * @param _conn
     * @param _itemSet
     * @param curStateId
     * @param page
     * @exception XDException
     */
    public SDMFamilyPartsUtilModel(XDConnection _conn, XDItemSet _itemSet, String curStateId, String page)
            throws XDException {
        super(_conn, _itemSet, curStateId, page);
    }
}
