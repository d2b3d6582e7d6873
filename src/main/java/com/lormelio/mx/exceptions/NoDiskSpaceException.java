package com.lormelio.mx.exceptions;

/**
 * The storage has no room left for the file being written.
 */
public class NoDiskSpaceException extends MxException {

    private static final long serialVersionUID = 1L;

    public NoDiskSpaceException() {
        super();
    }
}
