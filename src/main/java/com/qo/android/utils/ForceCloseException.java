package com.qo.android.utils;

/**
 * Thrown inside a document loading task to stop it when the document has failed to load and the
 * editor is closing; the task runner reports it as a forced close rather than as an error.
 */
public class ForceCloseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ForceCloseException() {
        super("Loading stopped: the document is being closed");
    }
}
