package com.lormelio.mx.exceptions;

/**
 * A ZIP archive could not be read; names the archive and keeps the underlying failure.
 */
public class UnreadableZipException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_fileName;

    public UnreadableZipException(final String fileName, final Throwable cause) {
        super(cause);
        m_fileName = fileName;
    }

    public final String getFileName() {
        return m_fileName;
    }
}
