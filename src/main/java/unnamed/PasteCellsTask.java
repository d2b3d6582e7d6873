/*
 * Pastes for the action: it applies the saved selection mode, records a cut or copy of the source
 * range when one exists, pastes into the destination, and reselects there when that sheet is
 * active. A MergedCellException stops these steps and is reported on the UI. Afterwards, rows,
 * layout and view are refreshed and the action is marked completed.
 */
package unnamed;

import com.qo.android.quicksheet.actions.PasteCellsAction;
import com.qo.android.quicksheet.copypaste.MergedCellException;

import java.util.HashSet;

public final class PasteCellsTask implements Runnable {

    /**
     * Package-private so PasteCellsErrorTask can reach the action through its owner reference.
     */
    final PasteCellsAction action;

    public PasteCellsTask(final PasteCellsAction action) {
        this.action = action;
    }

    public final void run() {
        try {
            PasteCellsAction.getActionsFactory(action).getSelection()
                            .setSelectionMode(PasteCellsAction.getSelectionMode(action));

            // With no source range, the cut/copy step is skipped and the code goes straight to
            // paste.
            if (PasteCellsAction.getSourceRange(action) != null) {
                if (PasteCellsAction.isCut(action)) {
                    PasteManager.getInstance()
                                .cut(PasteCellsAction.getActionsFactory(action).getSelection(),
                                     PasteCellsAction.getSourceRange(action),
                                     PasteCellsAction.getSourceSheetIndex(action));
                    // After a cut, every cell of the source range on the source sheet is
                    // invalidated, columns outer and rows inner, with inclusive bounds. For
                    // example, columns 1 to 2 and rows 1 to 2 give four positions: (1,1), (2,1),
                    // (1,2) and (2,2), each as row and column.
                    for (int column = PasteCellsAction.getSourceRange(action)
                                                      .getFirstCol(); column <= PasteCellsAction.getSourceRange(action)
                                                                                                .getLastCol(); column++) {
                        for (int row = PasteCellsAction.getSourceRange(action)
                                                       .getFirstRow(); row <= PasteCellsAction.getSourceRange(action)
                                                                                              .getLastRow(); row++) {
                            final CellPosition3 position = new CellPosition3(row,
                                                                           column,
                                                                           PasteCellsAction.getSourceSheetIndex(action));
                            PasteCellsAction.getActionsFactory(action).getSheetModel().invalidateCell(position);
                        }
                    }
                    // A single reference invalidation follows the per-cell loop, rather than one
                    // per cell.
                    PasteCellsAction.getActionsFactory(action).getSheetModel()
                                    .invalidateReferences((HashSet) null);
                } else if (PasteManager.getInstance().getState().getInstance().dirty == 0) {
                    PasteManager.getInstance()
                                .storeCopy(PasteCellsAction.getActionsFactory(action).getSelection(),
                                           PasteCellsAction.getSourceRange(action),
                                           PasteCellsAction.getSourceSheetIndex(action));
                }
            }

            PasteManager.getInstance().paste(PasteCellsAction.getActionsFactory(action).getSelection(),
                                             PasteCellsAction.getDestRange(action),
                                             PasteCellsAction.getDestSheetIndex(action));
            // The dirty value read after paste is saved on the action through setLastAppliedIndex.
            PasteCellsAction.setLastAppliedIndex(action, PasteManager.getInstance().getState()
                                                                     .getInstance().dirty);

            // With a null destination range, the view refresh, reference invalidation, shifts and
            // reselect are all skipped.
            if (PasteCellsAction.getDestRange(action) != null) {
                PasteCellsAction.getActionsFactory(action).getSheetModel().refreshSheetView();
                PasteCellsAction.getActionsFactory(action).getSheetModel()
                                .invalidateReferences((HashSet) null);

                // The shifts and the reselect of the destination range run only when the
                // destination sheet is the active one. For any other sheet, the selection is left
                // where it was.
                if (PasteCellsAction.getActionsFactory(action).getSelection().getActiveSheetIndex() == PasteCellsAction.getDestSheetIndex(action)) {
                    PasteCellsAction.shiftColumnsOf(action);
                    PasteCellsAction.shiftRowsOf(action);
                    PasteCellsAction.getActionsFactory(action).getSelection()
                                    .setSelection(PasteCellsAction.getDestRange(action));
                }
            }
        } catch (final MergedCellException e) {
            // The error message is shown from a task posted to the UI thread. Execution then
            // continues after the catch, so the action still ends up completed.
            PasteCellsAction.getActionsFactory(action).getContext()
                            .runOnUi(new PasteCellsErrorTask(this, e));
        }

        // Reached after success and after a merged-cell failure. Any other exception type escapes
        // run, and completed is not set.
        action.refreshRows();

        PasteCellsAction.getActionsFactory(action).getContext().beginUpdate();
        PasteCellsAction.getActionsFactory(action).getContext().refreshLayout();
        PasteCellsAction.getActionsFactory(action).getContext()
                        .refresh();
        CellActionsDialogs.clearAndRefresh(PasteCellsAction.getActionsFactory(action).getSelection(),
                                           PasteCellsAction.getActionsFactory(action).getContext());
        action.completed = true;
    }
}
