package com.lormelio.mx.engine;

import android.os.ConditionVariable;

import com.lormelio.mx.exceptions.MxException;

/**
 * An error met during a file operation that the user may resolve. The worker thread blocks on the
 * condition until a dialog answers with one of skip, cancel, overwrite or retry; getAction then
 * tells the worker what to do.
 */
public final class RecoverableError {

    /** The user's answer to a recoverable error. */
    public enum Action {
        SKIP, CANCEL, OVERWRITE, RETRY
    }

    public final MxException cause;
    private final ConditionVariable condition;
    private volatile Action action = Action.CANCEL;

    public RecoverableError(ConditionVariable condition, MxException cause) {
        this.condition = condition;
        this.cause = cause;
    }

    public Action getAction() {
        return action;
    }

    public void skip() {
        resolve(Action.SKIP);
    }

    public void cancel() {
        resolve(Action.CANCEL);
    }

    public void overwrite() {
        resolve(Action.OVERWRITE);
    }

    public void retry() {
        resolve(Action.RETRY);
    }

    private void resolve(Action chosen) {
        action = chosen;
        condition.open();
    }
}
