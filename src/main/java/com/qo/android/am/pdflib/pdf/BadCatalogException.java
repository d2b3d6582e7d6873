package com.qo.android.am.pdflib.pdf;

/**
 * Thrown when a PDF file is opened and the document catalog (the /Root object or its page tree) is missing or unreadable.
 */
public class BadCatalogException extends Exception {
    private static final long serialVersionUID = 1L;

    public BadCatalogException() {
    }

    public BadCatalogException(String message) {
        super(message);
    }
}
