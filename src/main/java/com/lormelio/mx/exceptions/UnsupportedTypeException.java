/*
 * Holds the rejected MIME type, the file's name and the repository's display name, and returns
 * each as given; no message reaches MxException, so getMessage is null.
 */
package com.lormelio.mx.exceptions;

/**
 * The repository (display name) cannot handle a file of this MIME type.
 */
public class UnsupportedTypeException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_type;
    private final String m_fileName;
    private final String m_displayName;

    /**
     * Order is type, file name, display name; all three are Strings, so swapped arguments still
     * compile.
     */
    public UnsupportedTypeException(final String type, final String fileName, final String displayName) {
        m_type = type;
        m_fileName = fileName;
        m_displayName = displayName;
    }

    public final String getType() {
        return m_type;
    }

    public final String getFileName() {
        return m_fileName;
    }

    public final String getDisplayName() {
        return m_displayName;
    }
}
