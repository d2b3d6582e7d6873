package com.lormelio.mx.exceptions;

/**
 * A communication failure (no connection, unreadable response); error dialogs offer Retry for it.
 */
public class MxCommException extends MxException {

    private static final long serialVersionUID = 1L;

    public MxCommException() {
        super();
    }

    public MxCommException(final String message) {
        super(message);
    }

    public MxCommException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public MxCommException(final Throwable cause) {
        super(cause);
    }
}
