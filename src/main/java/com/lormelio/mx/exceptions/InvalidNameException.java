package com.lormelio.mx.exceptions;

/**
 * A file or folder name the file system does not accept.
 */
public class InvalidNameException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_name;

    public InvalidNameException(final String name) {
        m_name = name;
    }

    public final String getName() {
        return m_name;
    }
}
