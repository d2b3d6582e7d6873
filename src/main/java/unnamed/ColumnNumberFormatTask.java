/*
 * Ensures selection mode 4 over the action's range, then either invalidates the sheet model or,
 * while a cell is being edited, calls applyFormat. On both paths it ends the update batch and
 * flags the action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ColumnNumberFormatAction;

public final class ColumnNumberFormatTask implements Runnable {

    private ColumnNumberFormatAction action;

    public ColumnNumberFormatTask(final ColumnNumberFormatAction action) {
        this.action = action;
    }

    public final void run() {
        // A selection already in mode 4 is left untouched, even if it covers a different range
        // than the action's.
        if (action.actionsFactory.getSelection().selectionMode != 4) {
            action.actionsFactory.getSelection().setSelectionMode(4);
            action.actionsFactory.getSelection()
                  .setSelection(new CellRange3(action.cellRange));
        }

        // applyFormat runs only while a cell is edited; otherwise the grid is redrawn.
        if (!action.actionsFactory.getContext().isEditing()) {
            action.actionsFactory.getSheetModel().invalidate();
        } else {
            ColumnNumberFormatAction.applyFormat(action);
        }

        action.actionsFactory.getContext().endUpdate();
        action.finished = true;
    }
}
