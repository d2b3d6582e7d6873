package com.lormelio.mx.exceptions;

/**
 * A file could not be created; names the file.
 */
public class FileCreationException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_fileName;

    public FileCreationException(final String fileName) {
        m_fileName = fileName;
    }

    public final String getFileName() {
        return m_fileName;
    }
}
