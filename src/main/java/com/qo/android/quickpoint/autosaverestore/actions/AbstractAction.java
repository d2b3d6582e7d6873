package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;

import unnamed.ActionFactory;
import unnamed.ActionFinishNotifier;
import unnamed.UndoableAction;

/**
 * An undoable action whose work may finish after {@link #execute()} returns (slide inserts,
 * duplicates, image loads). When it is done it calls {@link #notifyFinished()}, which tells the
 * finished listener on the UI thread.
 */
public abstract class AbstractAction implements UndoableAction {

    /**
     * Told on the UI thread when an action has finished its work.
     */
    public interface OnActionFinishedListener {
        void onActionFinished(UndoableAction action);
    }

    public ActionFactory host;

    /** The listener told when the work is done; read by {@link ActionFinishNotifier}. */
    public OnActionFinishedListener finishedListener;

    private boolean done;

    protected AbstractAction() {
    }

    protected AbstractAction(ActionFactory host) {
        this.host = host;
    }

    public final void setFinishedListener(OnActionFinishedListener listener) {
        this.finishedListener = listener;
    }

    /**
     * Marks the work done and tells the finished listener, if there is one, on the UI thread.
     */
    public final void notifyFinished() {
        done = true;
        if (finishedListener != null) {
            Quickpoint quickpoint = host.getQuickpoint();
            quickpoint.runOnUiThread(new ActionFinishNotifier(this, this));
        }
    }

    @Override
    public boolean isDone() {
        return done;
    }
}
