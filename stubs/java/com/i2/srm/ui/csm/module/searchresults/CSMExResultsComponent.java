// Stand-in for the base product's search results component: a results list (the subclass supplies
// its event handler and XML data).
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.ui.excalibur.ResultsComponent;

public class CSMExResultsComponent extends ResultsComponent {
}
