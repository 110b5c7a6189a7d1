package com.i2.srm.ui.csm.module.compare;

import com.i2.ui.excalibur.CompareComponent;
import com.i2.ui.excalibur.ExcaliburEventHandler;

/**
 * Component of the compare page that a results page's web compare leads to: its events go to
 * SDMCompareEventHandler.
 */
public class SDMCompareComponent extends CompareComponent {

	public ExcaliburEventHandler getEventHandler() {
		return new SDMCompareEventHandler(getComponentName(), this);
	}
}
