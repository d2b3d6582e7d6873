/*
 * Exception carrying a file name and, only when the two-argument constructor is used, that file's
 * Uri. The one-argument constructor leaves the Uri null, so callers of getFileUri must handle
 * null.
 */
package com.lormelio.mx.exceptions;

import android.net.Uri;

public class FileAlreadyExistsException extends MxException {

    private static final long serialVersionUID = -4807567356901897814L;

    private final String m_fileName;
    private final Uri m_fileUri; //optional

    public FileAlreadyExistsException(final String fileName) {
        m_fileName = fileName;
        m_fileUri = null;
    }

    public FileAlreadyExistsException(final String fileName, final Uri fileUri) {
        m_fileName = fileName;
        m_fileUri = fileUri;
    }

    public final Uri getFileUri() {
        return m_fileUri;
    }
    public final String getFileName() {
        return m_fileName;
    }

}
