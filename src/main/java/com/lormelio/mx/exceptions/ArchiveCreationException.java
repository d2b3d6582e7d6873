package com.lormelio.mx.exceptions;

/**
 * An archive could not be created; names the archive.
 */
public class ArchiveCreationException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_archiveName;

    public ArchiveCreationException(final String archiveName) {
        m_archiveName = archiveName;
    }

    public final String getArchiveName() {
        return m_archiveName;
    }
}
