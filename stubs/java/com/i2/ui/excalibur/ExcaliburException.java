// Stand-in for the page framework (com.i2.ui.excalibur): the checked error of a component.
package com.i2.ui.excalibur;

public class ExcaliburException extends Exception {
    public ExcaliburException(String message) {
        super(message);
    }

    public ExcaliburException(Throwable cause) {
        super(cause);
    }

    public ExcaliburException(Throwable cause, String message) {
        super(message, cause);
    }
}
