package com.lormelio.mx.exceptions;

/**
 * The repository's restrictions forbid copying or moving the named file.
 */
public class CopyDueRestrictionException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_fileName;

    public CopyDueRestrictionException(final String fileName) {
        m_fileName = fileName;
    }

    public final String getFileName() {
        return m_fileName;
    }
}
