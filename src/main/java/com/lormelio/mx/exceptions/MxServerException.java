package com.lormelio.mx.exceptions;

/**
 * An error answer from the repository server: its error code, a title for the dialog and the
 * server's own message (null when the server sent none).
 */
public class MxServerException extends MxException {

    private static final long serialVersionUID = 1L;

    private final int m_errorCode;
    private final String m_serverMessage;

    public MxServerException(final int errorCode, final String title, final String serverMessage) {
        super(title);
        m_errorCode = errorCode;
        m_serverMessage = serverMessage;
    }

    public final int getErrorCode() {
        return m_errorCode;
    }

    public final String getServerMessage() {
        return m_serverMessage;
    }

    @Override
    public String toString() {
        return super.toString() + " [" + m_errorCode + "] " + m_serverMessage;
    }
}
