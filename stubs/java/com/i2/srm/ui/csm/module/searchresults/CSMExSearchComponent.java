// Stand-in for the base product's search component: a page component whose subclass supplies the
// search event handler and XML data.
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.ui.excalibur.DefaultExcaliburComponent;

public abstract class CSMExSearchComponent extends DefaultExcaliburComponent {
}
