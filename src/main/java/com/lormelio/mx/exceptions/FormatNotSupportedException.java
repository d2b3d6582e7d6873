/*
 * Exception carrying a file name, set once in the constructor and returned by getFileName.
 */
package com.lormelio.mx.exceptions;

public class FormatNotSupportedException extends MxException {

    private static final long serialVersionUID = -8441250061703063985L;
    private final String mFileName;

    public FormatNotSupportedException(final String fileName) {
        mFileName = fileName;
    }

    public final String getFileName() {
        return mFileName;
    }

}
