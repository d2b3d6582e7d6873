package com.lormelio.mx.exceptions;

/**
 * The named file is too large for the destination repository.
 */
public class CopyDueSizeRestrictionException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_fileName;

    public CopyDueSizeRestrictionException(final String fileName) {
        m_fileName = fileName;
    }

    public final String getFileName() {
        return m_fileName;
    }
}
