package com.qo.android.quicksheet.copypaste;

/**
 * Thrown when cells cannot be pasted because the target region cuts through merged cells. It
 * carries the string resource of the message shown to the user.
 */
public class MergedCellException extends Exception {
    private final int messageId;

    public MergedCellException(int messageId) {
        super("Paste region cuts through merged cells");
        this.messageId = messageId;
    }

    public int getMessageId() {
        return this.messageId;
    }
}
