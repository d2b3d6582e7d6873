/*
 * Keeps only the name of the file whose deletion was refused; no message reaches MxException, so
 * getMessage is null and the name comes from getFileName.
 */
package com.lormelio.mx.exceptions;

/**
 * The repository's restrictions forbid deleting the named file.
 */
public class DeleteDueRestrictionException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_fileName;

    public DeleteDueRestrictionException(final String fileName) {
        m_fileName = fileName;
    }

    public final String getFileName() {
        return m_fileName;
    }
}
