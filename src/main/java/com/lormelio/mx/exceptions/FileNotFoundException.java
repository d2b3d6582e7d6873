package com.lormelio.mx.exceptions;

/**
 * A file or folder the operation needs is missing; names it when known (else null).
 */
public class FileNotFoundException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_fileName;

    public FileNotFoundException() {
        m_fileName = null;
    }

    public FileNotFoundException(final String fileName) {
        m_fileName = fileName;
    }

    public final String getFileName() {
        return m_fileName;
    }
}
