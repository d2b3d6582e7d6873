package com.qo.android.quicksheet.actions;

import java.util.LinkedList;

import unnamed.UndoableAction;

/**
 * Replace-all as one undoable step: one cell content change per matching cell. When the changes
 * have been carried out, the callback hears how many cells were replaced.
 */
public class ReplaceAllAction extends ComplexAction {

    /** Told when all replacements of the action are done. */
    public interface Callback {
        void onReplaceAllDone(int count);
    }

    private final transient ActionsFactory actionsFactory;
    private final transient Callback callback;
    /** Set while the replacements are carried out; a task that ends the editor update clears it. */
    public transient boolean running;

    public ReplaceAllAction(ActionsFactory actionsFactory, Callback callback) {
        super(new LinkedList<UndoableAction>());
        this.actionsFactory = actionsFactory;
        this.callback = callback;
    }

    /** Adds the change of one cell; null, as for a cell whose text does not change, is skipped. */
    public final void addAction(UndoableAction action) {
        if (action != null) {
            this.subActions.add(action);
        }
    }

    /** The factory the action was made by, for the task that finishes it. */
    public static ActionsFactory getActionsFactory(ReplaceAllAction action) {
        return action.actionsFactory;
    }

    public final int getActionCount() {
        return this.subActions.size();
    }

    @Override
    public boolean execute() {
        this.running = true;
        boolean result = super.execute();
        if (this.callback != null) {
            this.callback.onReplaceAllDone(getActionCount());
        }
        return result;
    }
}
