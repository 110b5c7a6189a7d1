package com.i2.srm.ui.csm.module.itemdetails.SDMCheckPrices;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.ui.csm.module.itemdetails.SDMItem;
import com.i2.ui.excalibur.ExcaliburComponentModel;

import java.util.Hashtable;

/**
 * The items picked in a results list for checking their prices (empty slots for tokens that named
 * no row), the item set they come from, shown on one page, and the rows ticked among them.
 */
public class CheckPricesModel extends ExcaliburComponentModel {
	private final SDMItem[] _items;
	private XDItemSet _xditemset;
	private final Hashtable _selectedRowIdsAndItems = new Hashtable();

	public CheckPricesModel(XDConnection pageConn, SDMItem[] items, String stateId, String pageToBeLoaded,
			String invokerPage) throws XDException {
		super(pageConn, "CheckPrices", pageToBeLoaded);
		_items = items;
		setState(stateId);
		for (int i = 0; i < items.length && _xditemset == null; i++)
			if (items[i] != null)
				_xditemset = items[i].getxditemset();
	}

	public SDMItem[] getsdmitem() {
		return _items;
	}

	/** The ticked rows, "<page>_<row>" -> XDItem (the live table). */
	public Hashtable getSelectedRowIdsAndItems() {
		return _selectedRowIdsAndItems;
	}

	public int getCurrentPageNumber() {
		return 1;
	}

	/** All rows on one page. */
	public int getBatchSize() {
		return -1;
	}

	public XDItemSet getXDItemSet() {
		return _xditemset;
	}
}
