package com.lormelio.mx.exceptions;

/**
 * A file could not be deleted; names the file.
 */
public class DeleteException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_fileName;

    public DeleteException(final String fileName) {
        m_fileName = fileName;
    }

    public final String getFileName() {
        return m_fileName;
    }
}
