/*
 * Opens a context batch and ensures selection mode 4 over the action's range. It then either
 * invalidates, refreshes and ends the batch itself or, while a cell is edited, passes control to
 * applyWrap.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ColumnWrapAction;

public final class ColumnWrapTask implements Runnable {

    private ColumnWrapAction action;

    public ColumnWrapTask(final ColumnWrapAction action) {
        this.action = action;
    }

    public final void run() {
        action.actionsFactory.getContext().beginUpdate();

        // The selection is reset only when the mode differs from 4. An existing mode-4 selection
        // is left as it is.
        if (action.actionsFactory.getSelection().selectionMode != 4) {
            action.actionsFactory.getSelection().setSelectionMode(4);
            action.actionsFactory.getSelection()
                  .setSelection(new CellRange3(action.cellRange));
        }

        // Only this branch notifies and ends the batch in this method; the editing branch calls
        // applyWrap instead.
        if (!action.actionsFactory.getContext().isEditing()) {
            action.actionsFactory.getSheetModel().invalidate();
            action.actionsFactory.getContext().refresh();
            action.actionsFactory.getContext().endUpdate();
        } else {
            ColumnWrapAction.applyWrap(action);
        }

        // Set on both branches, including the editing one, where endUpdate is not called in this
        // method.
        action.finished = true;
    }
}
