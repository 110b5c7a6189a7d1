package com.i2.srm.ui.csm.module.itemSelector;

import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ResultsComponent;

/**
 * Component of the single-item picker: a results list (the form of its CLS_DBNAME and FORM_NAME
 * settings) whose events CESItemSelectorEventHandler handles.
 */
public class CESItemSelectorComponent extends ResultsComponent {

	public ExcaliburEventHandler getEventHandler() {
		return new CESItemSelectorEventHandler(this);
	}
}
