/*
 * Invalidates the sheet model and restores selection mode 4 over a new CellRange3 of the action's
 * range. It then ends the context's update batch and sets the action's finished flag.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ColumnNumberFormatAction;

public final class ColumnNumberFormatResetTask implements Runnable {

    private ColumnNumberFormatAction action;

    public ColumnNumberFormatResetTask(final ColumnNumberFormatAction action) {
        this.action = action;
    }

    public final void run() {
        action.actionsFactory.getSheetModel().invalidate();
        action.actionsFactory.getSelection().setSelectionMode(4);
        action.actionsFactory.getSelection()
              .setSelection(new CellRange3(action.cellRange));
        action.actionsFactory.getContext().endUpdate();
        action.finished = true;
    }
}
