/*
 * Exception that records a file name at construction and exposes it through getFileName.
 */
package com.lormelio.mx.exceptions;

public class OpenInMdvException extends MxException {
    private static final long serialVersionUID = 1L;

    private final String m_fileName;

    public OpenInMdvException(final String fileName) {
        m_fileName = fileName;
    }

    public final String getFileName() {
        return m_fileName;
    }
}
