package unnamed;

import com.qo.android.quicksheet.actions.ColumnAlignmentAction;

/**
 * The batch closed here is not begun in this method.
 */
public final class ColumnAlignmentTask implements Runnable {

    private ColumnAlignmentAction action;

    public ColumnAlignmentTask(final ColumnAlignmentAction action) {
        this.action = action;
    }

    public final void run() {
        // Reselects only when the type differs, so an existing type-4 selection is kept.
        if (action.actionsFactory.getSelection().selectionMode != 4) {
            action.actionsFactory.getSelection().setSelectionMode(4);
            action.actionsFactory.getSelection()
                  .setSelection(new CellRange3(action.cellRange));
        }

        // While a cell is edited, the editor is shown again with the new alignment; otherwise the grid is redrawn.
        if (!action.actionsFactory.getContext().isEditing()) {
            action.actionsFactory.getSheetModel().invalidate();
        } else {
            ColumnAlignmentAction.commitChanges(action);
        }

        action.actionsFactory.getContext().endUpdate();
        action.finished = true;
    }
}
