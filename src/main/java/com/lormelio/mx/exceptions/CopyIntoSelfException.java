package com.lormelio.mx.exceptions;

/**
 * A folder cannot be copied or moved into itself or one of its sub-folders.
 */
public class CopyIntoSelfException extends MxException {

    private static final long serialVersionUID = 1L;

    public CopyIntoSelfException() {
        super();
    }
}
