package com.lormelio.mx.exceptions;

/**
 * There is not enough memory to finish the operation.
 */
public class NotEnoughMemoryException extends MxException {

    private static final long serialVersionUID = 1L;

    public NotEnoughMemoryException() {
        super();
    }
}
