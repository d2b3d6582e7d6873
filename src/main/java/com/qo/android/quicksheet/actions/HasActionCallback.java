package com.qo.android.quicksheet.actions;

/**
 * An action that can report to a callback once it has been carried out.
 */
public interface HasActionCallback {

    /** Told when the action has finished. */
    interface Callback {
        void onActionDone();
    }
}
