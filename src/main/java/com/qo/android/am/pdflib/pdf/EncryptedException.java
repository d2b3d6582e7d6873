package com.qo.android.am.pdflib.pdf;

/**
 * Thrown when a PDF file is opened and the file is encrypted with a security handler or password this viewer cannot open.
 */
public class EncryptedException extends Exception {
    private static final long serialVersionUID = 1L;

    public EncryptedException() {
    }

    public EncryptedException(String message) {
        super(message);
    }
}
