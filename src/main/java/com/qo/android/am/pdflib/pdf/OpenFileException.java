package com.qo.android.am.pdflib.pdf;

/**
 * Thrown when a PDF file is opened and the file cannot be opened or read.
 */
public class OpenFileException extends Exception {
    private static final long serialVersionUID = 1L;

    public OpenFileException() {
    }

    public OpenFileException(String message) {
        super(message);
    }
}
