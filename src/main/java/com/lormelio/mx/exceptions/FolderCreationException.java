package com.lormelio.mx.exceptions;

/**
 * A folder could not be created; names the folder.
 */
public class FolderCreationException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_folderName;

    public FolderCreationException(final String folderName) {
        m_folderName = folderName;
    }

    public final String getFolderName() {
        return m_folderName;
    }
}
