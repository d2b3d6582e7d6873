package com.qo.android.quicksheet.copypaste;

/**
 * Thrown when cells cannot be pasted because the target region cuts through merged cells.
 */
public class MergedCellException extends Exception {

    public MergedCellException(String message) {
        super(message);
    }
}
