package com.qo.android.metafile.wmf;

/**
 * Thrown when a metafile stream is not in a format the metafile parsers can read.
 */
public class WmfParseException extends Exception {

    public WmfParseException(String message) {
        super(message);
    }
}
