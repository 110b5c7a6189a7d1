// Stand-in for the pricing service's client library: one price the service answered, with the
// columns of its result model (HashMaps of propName, propType, propStringValue and propValue).
package com.i2.srm.cdm.api.pricing;

import java.util.ArrayList;
import java.util.HashMap;

public class CDMSvcPricingInfo {
    private final ArrayList loaded = new ArrayList();
    private double orderQuantity = -1;
    private final String basePrice;
    private final String shipFrom;
    private final String shipTo;
    private final String supplier;
    private final String manufacturer;

    public CDMSvcPricingInfo(String basePrice, String shipFrom, String shipTo, String supplier, String manufacturer) {
        this.basePrice = basePrice;
        this.shipFrom = shipFrom;
        this.shipTo = shipTo;
        this.supplier = supplier;
        this.manufacturer = manufacturer;
    }

    /** The columns, in order (the live list). */
    public ArrayList getLoadedPricingInfoList() {
        return loaded;
    }

    /** The text of a column; null when the price has no such column. */
    String value(String name) {
        for (Object o : loaded)
            if (name.equals(((HashMap) o).get("propName")))
                return (String) ((HashMap) o).get("propStringValue");
        return null;
    }

    /** Sets a column, replacing one of the same name; a missing value is empty text. */
    void put(String name, String type, String value) {
        HashMap column = null;
        for (Object o : loaded)
            if (name.equals(((HashMap) o).get("propName")))
                column = (HashMap) o;
        if (column == null) {
            column = new HashMap();
            loaded.add(column);
        }
        column.put("propName", name);
        column.put("propType", type);
        column.put("propStringValue", value == null ? "" : value);
        column.put("propValue", value == null ? "" : value);
    }

    /** The order quantity; -1 when none was given. */
    public double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(double quantity) {
        orderQuantity = quantity;
    }

    /** The object id of the price record. */
    public String getWrappedBasePrice() {
        return basePrice;
    }

    public String getShipFromObjID() {
        return shipFrom;
    }

    public String getShipToObjID() {
        return shipTo;
    }

    public String getSupplierObjID() {
        return supplier;
    }

    public String getManufacturerObjID() {
        return manufacturer;
    }
}
