// Stand-in for the base product's results grid of a screen: the items of its rows, by row number, with
// the quantity of each row.
package com.i2.srm.ui.csm.module.misc;

import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.xdapi.XDItem;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class HTMLResultsBase {
    final TreeMap<Integer, XDItem> rows = new TreeMap<Integer, XDItem>();
    final Map<Integer, String> quantities = new HashMap<Integer, String>();
    boolean selectedColumnHidden;
    boolean quantityColumnHidden;

    public void addItemNode(LocaleBuiltin locale, String row, XDItem item) {
        rows.put(Integer.valueOf(row), item);
    }

    public void setQtyAtRow(String row, String qty) {
        quantities.put(Integer.valueOf(row), qty);
    }

    public void hideSelectedColumn(Object column) {
        selectedColumnHidden = true;
    }

    public void hideQuantityColumn(Object column) {
        quantityColumnHidden = true;
    }
}
