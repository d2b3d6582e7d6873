package com.lormelio.mx.exceptions;

/**
 * The server refused to copy the named file; the message is the server's explanation.
 */
public class CopyDueServerErrorException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_fileName;

    public CopyDueServerErrorException(final String fileName, final String serverMessage) {
        super(serverMessage);
        m_fileName = fileName;
    }

    public final String getFileName() {
        return m_fileName;
    }
}
