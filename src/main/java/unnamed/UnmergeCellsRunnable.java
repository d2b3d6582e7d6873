package unnamed;

import com.qo.android.quicksheet.actions.UnmergeCellsAction;

/**
 * Runs the unmerge on the sheet view, drops any pending copy that overlaps the unmerged cells,
 * runs the callback, then marks the action applied.
 */
public final class UnmergeCellsRunnable implements Runnable {
    private UnmergeCellsAction action;

    public UnmergeCellsRunnable(UnmergeCellsAction unmergeCellsAction) {
        this.action = unmergeCellsAction;
    }

    @Override
    public final void run() {
        UnmergeCellsAction.getFactory(this.action).getSheetModel().setMode(0);
        UnmergeCellsAction.getFactory(this.action).getSheetModel().unmerge(UnmergeCellsAction.getRange(this.action).topLeftCell(), UnmergeCellsAction.getRange(this.action).bottomRightCell());
        UnmergeCellsAction.getFactory(this.action).getContext().beginUpdate();
        // A copied range that overlaps the unmerged cells is reset and its marker is cleared
        // inside the same grid update.
        if (PasteManager.getInstance().isDirty() && PasteManager.getInstance().getCopiedRange()
                                                                               .overlaps(UnmergeCellsAction.getRange(this.action))) {
            PasteManager.getInstance().reset();
            UnmergeCellsAction.getFactory(this.action).getContext().clearCopyMarker();
        }
        UnmergeCellsAction.getFactory(this.action).getContext().endUpdate();
        if (UnmergeCellsAction.getCallback(this.action) != null) {
            UnmergeCellsAction.getCallback(this.action).onActionDone();
        }
        // Set last, so it stays false if an earlier step throws.
        this.action.applied = true;
    }
}
