// Stand-in for the page framework (com.i2.ui.utils): the checked error of its helpers.
package com.i2.ui.utils;

public class UtilityException extends Exception {
    public UtilityException(String message) {
        super(message);
    }
}
