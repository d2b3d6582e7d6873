package com.lormelio.mx.exceptions;

/**
 * Renaming a file from the old to the new name failed.
 */
public class RenameException extends MxException {

    private static final long serialVersionUID = 1L;
    private final String m_oldName;
    private final String m_newName;

    public RenameException(final String oldName, final String newName) {
        m_oldName = oldName;
        m_newName = newName;
    }

    public final String getOldName() {
        return m_oldName;
    }

    public final String getNewName() {
        return m_newName;
    }
}
