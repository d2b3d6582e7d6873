package com.qo.android.am.pdflib.pdf;

/**
 * Thrown when a PDF file is opened and the file's structure (cross-reference data, objects) cannot be read.
 */
public class DamagedException extends Exception {
    private static final long serialVersionUID = 1L;

    public DamagedException() {
    }

    public DamagedException(String message) {
        super(message);
    }
}
