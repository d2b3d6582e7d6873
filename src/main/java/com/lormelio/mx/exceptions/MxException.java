package com.lormelio.mx.exceptions;

/**
 * Base of the file manager's checked errors; file systems throw it and its subclasses, and
 * ErrorDialogs turns each kind into a message.
 */
public class MxException extends Exception {

    private static final long serialVersionUID = 1L;

    public MxException() {
        super();
    }

    public MxException(final String message) {
        super(message);
    }

    public MxException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public MxException(final Throwable cause) {
        super(cause);
    }
}
