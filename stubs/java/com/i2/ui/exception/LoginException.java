// Stand-in for the page framework (com.i2.ui.exception): a failure while logging in.
package com.i2.ui.exception;

public class LoginException extends Exception {
    public LoginException(Exception cause, String message) {
        super(message, cause);
    }
}
