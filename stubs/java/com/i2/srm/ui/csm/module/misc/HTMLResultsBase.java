// Stand-in for the base product's results grid of a screen: the items of its rows, by row number (the
// grid's quantity and column settings are not kept).
package com.i2.srm.ui.csm.module.misc;

import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.xdapi.XDItem;

import java.util.TreeMap;

public class HTMLResultsBase {
    final TreeMap<Integer, XDItem> rows = new TreeMap<Integer, XDItem>();

    public void addItemNode(LocaleBuiltin locale, String row, XDItem item) {
        rows.put(Integer.valueOf(row), item);
    }

    public void setQtyAtRow(String row, String qty) {
    }

    public void hideSelectedColumn(Object column) {
    }

    public void hideQuantityColumn(Object column) {
    }
}
