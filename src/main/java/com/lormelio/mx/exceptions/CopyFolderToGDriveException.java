/*
 * Exception carrying a file name, set once in the constructor and read back through getFileName.
 */
package com.lormelio.mx.exceptions;

public class CopyFolderToGDriveException extends MxException {

    private static final long serialVersionUID = -8698191549577019723L;
    private final String mFileName;

    public CopyFolderToGDriveException(final String fileName) {
        mFileName = fileName;
    }

    public final String getFileName() {
        return mFileName;
    }

}
