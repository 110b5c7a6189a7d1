// Stand-in for the base product's pricing tab model: the prices of one item as the tab shows them
// (price type choices, the current type, the prices, the item numbers, sorting, the ticked rows) and
// the alerts of the last pricing call.
package com.i2.srm.ui.csm.module.pricing;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CSMPricingTabModel extends ExcaliburComponentModel {
    private ArrayList pricingTypes = new ArrayList();
    private String currentPriceType;
    private ArrayList pricingInfoList;
    private boolean pricingInfoAvailable;
    private boolean noResultsFound;
    private final Map<String, String> itemNumbers = new HashMap<String, String>();
    private String sortOrder;
    private String sortColumn;
    private String sortColumnType;
    private ArrayList selectedRowNums;
    private Vector alerts = new Vector();
    private Vector exceptions = new Vector();
    private boolean hasError;

    public CSMPricingTabModel(XDConnection connection, String page) {
        super(connection, "PricingTab", page);
    }

    public ArrayList getPricingTypes() {
        return pricingTypes;
    }

    public void setPricingTypes(ArrayList types) {
        pricingTypes = types;
    }

    public String getCurrentPriceType() {
        return currentPriceType;
    }

    public void setCurrentPriceType(String type) {
        currentPriceType = type;
    }

    public ArrayList getPricingInfoList() {
        return pricingInfoList;
    }

    public void setPricingInfoList(ArrayList list) {
        pricingInfoList = list;
    }

    public boolean isPricingInfoAvailable() {
        return pricingInfoAvailable;
    }

    public void setPricingInfoAvailable(boolean available) {
        pricingInfoAvailable = available;
    }

    public boolean getNoResultsFound() {
        return noResultsFound;
    }

    public void setNoResultsFound(boolean none) {
        noResultsFound = none;
    }

    /** The item number of a role (MI, SI, II); null when the item has none. */
    public String getItemNumber(String role) {
        return itemNumbers.get(role);
    }

    public void setItemNumber(String role, String number) {
        itemNumbers.put(role, number);
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String order) throws XDException {
        sortOrder = order;
    }

    public String getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(String column) throws XDException {
        sortColumn = column;
    }

    public String getSortColumnType() {
        return sortColumnType;
    }

    public void setSortColumnType(String type) throws XDException {
        sortColumnType = type;
    }

    /** The ticked row numbers (Integer); null when none are. */
    public ArrayList getSelectedRowNums() {
        return selectedRowNums;
    }

    public void setSelectedRowNums(ArrayList rows) {
        selectedRowNums = rows;
    }

    public Vector getAlerts() {
        return alerts;
    }

    public void setAlert(String alert) {
        alerts.add(alert);
    }

    public Vector getExceptions() {
        return exceptions;
    }

    public void setException(Exception e) {
        exceptions.add(e);
    }

    public boolean getHasError() {
        return hasError;
    }

    public void setHasError(boolean error) {
        hasError = error;
    }

    /** Starts new (empty) alerts; the old vectors stay with whoever holds them. */
    public void resetAlert() {
        alerts = new Vector();
        exceptions = new Vector();
        hasError = false;
    }

    /** The page the tab returns to: the page it was opened on. */
    public String getReturnHandler() {
        return getPage();
    }
}
