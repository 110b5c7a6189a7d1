package com.i2.srm.ui.csm.module.itemSelector;

import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ResultsComponent;

/**
 * Component of the multiple-item picker: a results list (the form of its CLS_DBNAME and FORM_NAME
 * settings) whose events CESMultipleItemSelectorEventHandler handles.
 */
public class CESMultipleItemSelectorComponent extends ResultsComponent {

	public ExcaliburEventHandler getEventHandler() {
		return new CESMultipleItemSelectorEventHandler(this);
	}
}
