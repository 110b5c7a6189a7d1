// Stand-in for the page framework's administration login component (com.i2.ui.admin).
package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class AdminLoadLoginHandler extends ExcaliburComponent {
    public void invoke(PageRequest request) throws ExploreJavaServerAdminException {
    }
}
