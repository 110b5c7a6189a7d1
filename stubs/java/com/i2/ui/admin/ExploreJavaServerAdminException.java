// Stand-in for the page framework: the error of an administration component.
package com.i2.ui.admin;

import com.i2.ui.excalibur.ExcaliburException;

public class ExploreJavaServerAdminException extends ExcaliburException {
    public ExploreJavaServerAdminException(Exception cause, String message) {
        super(cause, message);
    }
}
