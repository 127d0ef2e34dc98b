/*
 * Checked exception that only forwards message and cause to Exception through its four
 * constructors.
 */
package com.lormerio.core.library.exception;

public class CoreException extends Exception {

    public CoreException() {
    }

    public CoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public CoreException(String message) {
        super(message);
    }

    public CoreException(Throwable cause) {
        super(cause);
    }

}
