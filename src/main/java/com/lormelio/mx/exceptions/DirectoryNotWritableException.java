package com.lormelio.mx.exceptions;

/**
 * The destination folder cannot be written to; names it.
 */
public class DirectoryNotWritableException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_directoryName;

    public DirectoryNotWritableException(final String directoryName) {
        m_directoryName = directoryName;
    }

    public final String getDirectoryName() {
        return m_directoryName;
    }
}
