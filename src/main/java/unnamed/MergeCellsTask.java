/*
 * Finishes a merge: it selects the range's top-left cell, clears a pending copy that overlaps the
 * merged range, and calls the optional callback. The action is marked undone only when the range
 * lies on the active sheet.
 */
package unnamed;

import com.qo.android.quicksheet.actions.MergeCellsAction;

public final class MergeCellsTask implements Runnable {

    private MergeCellsAction action;

    public MergeCellsTask(final MergeCellsAction action) {
        this.action = action;
    }

    public final void run() {
        // Selection type switches to 0 before the range's top-left cell is selected.
        MergeCellsAction.getFactory(action).getSelection().setSelectionMode(0);

        MergeCellsAction.getFactory(action).getSelection()
                        .selectCell(MergeCellsAction.getRange(action).getFirstRow(),
                                    MergeCellsAction.getRange(action).getFirstCol());

        MergeCellsAction.getFactory(action).getContext().beginUpdate();

        // A dirty copy whose copied range overlaps the merge range is reset, and the view is
        // refreshed inside the batch. A copy that does not overlap the range is kept.
        if (PasteManager.getInstance().isDirty()
                && PasteManager.getInstance().getCopiedRange()
                               .overlaps(MergeCellsAction.getRange(action))) {
            PasteManager.getInstance().reset();
            MergeCellsAction.getFactory(action).getContext().refresh();
        }

        MergeCellsAction.getFactory(action).getContext().endUpdate();
        if (MergeCellsAction.getCallback(action) != null) {
            MergeCellsAction.getCallback(action).onActionDone();
        }

        // When the range belongs to another sheet, undone is not set here, although the callback
        // has already run.
        if (MergeCellsAction.getRange(action).getSheetIndex() == MergeCellsAction.getFactory(action)
                                                                                 .getSelection()
                                                                                 .getActiveSheetIndex()) {
            action.undone = true;
        }
    }
}
