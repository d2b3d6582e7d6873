/*
 * Runs after an unmerge. It sets selection mode 0, selects the action's range on its sheet, clears
 * an overlapping copied range within one grid update, notifies the optional callback and marks the
 * action applied.
 */
package unnamed;

import com.qo.android.quicksheet.actions.UnmergeCellsAction;

public final class UnmergeCellsRunnable implements Runnable {
    private UnmergeCellsAction action;

    public UnmergeCellsRunnable(UnmergeCellsAction unmergeCellsAction) {
        this.action = unmergeCellsAction;
    }

    @Override
    public final void run() {
        UnmergeCellsAction.getFactory(this.action).getSelection().setSelectionMode(0);
        // The selection is built from the range's top-left row and column, its bottom-right row
        // and column, and its sheet index.
        UnmergeCellsAction.getFactory(this.action).getSelection().setSelection(new CellRange3(UnmergeCellsAction.getRange(this.action).topLeftCell().row, UnmergeCellsAction.getRange(this.action).topLeftCell().column, UnmergeCellsAction.getRange(this.action).bottomRightCell().row, UnmergeCellsAction.getRange(this.action).bottomRightCell().column, UnmergeCellsAction.getRange(this.action).getSheetIndex()));
        UnmergeCellsAction.getFactory(this.action).getContext().beginUpdate();
        // A copied range that overlaps the unmerged cells is reset and the grid is redrawn without its marker
        // inside the same grid update.
        if (PasteManager.getInstance().isDirty() && PasteManager.getInstance().getCopiedRange()
                                                                               .overlaps(UnmergeCellsAction.getRange(this.action))) {
            PasteManager.getInstance().reset();
            UnmergeCellsAction.getFactory(this.action).getContext().refresh();
        }
        UnmergeCellsAction.getFactory(this.action).getContext().endUpdate();
        // The callback is optional; without it, only the applied flag records completion.
        if (UnmergeCellsAction.getCallback(this.action) != null) {
            UnmergeCellsAction.getCallback(this.action).onActionDone();
        }
        // Set last, after the callback has run.
        this.action.applied = true;
    }
}
