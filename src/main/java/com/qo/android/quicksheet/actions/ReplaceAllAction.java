package com.qo.android.quicksheet.actions;

import java.util.LinkedList;

import unnamed.CellPosition3;
import unnamed.SheetEditorController;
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
        recalculate();
        if (this.callback != null) {
            this.callback.onReplaceAllDone(getActionCount());
        }
        return result;
    }

    @Override
    public boolean undo() {
        boolean result = super.undo();
        recalculate();
        return result;
    }

    /**
     * The cell changes are made as macro steps, which leave the formulas as they are; the sheet
     * is refreshed and recalculated from the last changed cell, as a cell edit does.
     */
    private void recalculate() {
        final SheetEditorController context = this.actionsFactory.getContext();
        if (context != null && !this.subActions.isEmpty()) {
            final CellPosition3 cell = CellContentChangeAction.getCell((CellContentChangeAction) this.subActions.getLast());
            context.runOnUi(new Runnable() {
                @Override
                public void run() {
                    context.refresh();
                    ReplaceAllAction.this.actionsFactory.getSheetModel().selectCellAndRecalc(cell.row, cell.column);
                }
            });
        }
    }
}
