package com.lormelio.mx.exceptions;

/**
 * Google Drive answered a request with an error.
 */
public class GoogleDriveIOException extends MxException {

    private static final long serialVersionUID = 1L;

    public GoogleDriveIOException() {
        super();
    }
}
