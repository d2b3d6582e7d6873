package unnamed;

import com.qo.android.quicksheet.actions.PasteCellsAction;
import com.qo.android.quicksheet.copypaste.MergedCellException;

import java.util.HashSet;

/**
 * Optional cut or copy of the source range, paste into the destination, then refresh and history
 * updates.
 */
public final class PasteCellsTask implements Runnable {

    final PasteCellsAction action;

    public PasteCellsTask(final PasteCellsAction action) {
        this.action = action;
    }

    public final void run() {
        try {
            PasteCellsAction.getActionsFactory(action).getSelection()
                            .setSelectionMode(PasteCellsAction.getSelectionMode(action));

            // A null source range skips the cut or copy and pastes what PasteManager already
            // holds.
            if (PasteCellsAction.getSourceRange(action) != null) {
                // A cut registers every source cell with the view, then clears the selected cells.
                if (PasteCellsAction.isCut(action)) {
                    PasteManager.getInstance()
                                .cut(PasteCellsAction.getActionsFactory(action).getSheetModel(),
                                     PasteCellsAction.getSourceRange(action),
                                     PasteCellsAction.getSourceSheetIndex(action));
                    // Bounds are inclusive: rows 1 to 2 with columns 0 to 2 add 2 x 3 = 6
                    // positions.
                    for (int column = PasteCellsAction.getSourceRange(action)
                                                      .getFirstCol(); column <= PasteCellsAction.getSourceRange(action)
                                                                                                .getLastCol(); column++) {
                        for (int row = PasteCellsAction.getSourceRange(action)
                                                       .getFirstRow(); row <= PasteCellsAction.getSourceRange(action)
                                                                                              .getLastRow(); row++) {
                            final CellPosition position = new CellPosition(row,
                                                                           column,
                                                                           PasteCellsAction.getSourceSheetIndex(action));
                            PasteCellsAction.getActionsFactory(action).getSheetModel().addCell(position);
                        }
                    }
                    PasteCellsAction.getActionsFactory(action).getSheet()
                                    .setSelectedCells((HashSet) null);
                } else if (PasteManager.getInstance().getState().getHelper().index == 0) {
                    PasteManager.getInstance()
                                .storeCopy(PasteCellsAction.getActionsFactory(action).getSheetModel(),
                                           PasteCellsAction.getSourceRange(action),
                                           PasteCellsAction.getSourceSheetIndex(action));
                }
            }

            PasteManager.getInstance().paste(PasteCellsAction.getActionsFactory(action).getSheetModel(),
                                             PasteCellsAction.getDestRange(action),
                                             PasteCellsAction.getDestSheetIndex(action));
            // Read after paste, so it holds the index that paste left.
            PasteCellsAction.setLastAppliedIndex(action, PasteManager.getInstance().getState()
                                                                     .getHelper().index);

            // A null destination skips the view refresh, shifting and reselection.
            if (PasteCellsAction.getDestRange(action) != null) {
                PasteCellsAction.getActionsFactory(action).getSheetModel().refreshSheetView();
                PasteCellsAction.getActionsFactory(action).getSheet()
                                .setSelectedCells((HashSet) null);

                // Shifting and reselection happen only when the view shows the destination sheet.
                if (PasteCellsAction.getActionsFactory(action).getSheetModel().getSheetIndex() == PasteCellsAction.getDestSheetIndex(action)) {
                    PasteCellsAction.shiftColumnsOf(action);
                    PasteCellsAction.shiftRowsOf(action);
                    PasteCellsAction.getActionsFactory(action).getSelection()
                                    .setSelection(PasteCellsAction.getDestRange(action));
                }
            }
        } catch (final MergedCellException e) {
            // The error is posted as its own task to show its message; the steps after the try
            // still run.
            PasteCellsAction.getActionsFactory(action).getContext()
                            .post(new PasteCellsErrorTask(this, e));
        }

        // Runs whether or not the paste threw.
        action.refreshCells();

        PasteCellsAction.getActionsFactory(action).getContext().beginUpdate();
        PasteCellsAction.getActionsFactory(action).getContext().refreshLayout();
        PasteCellsAction.getActionsFactory(action).getContext()
                        .invalidate(PasteCellsAction.getDestRange(action));
        CellActionsDialogs.clearAndRefresh(PasteCellsAction.getActionsFactory(action).getSheetModel(),
                                           PasteCellsAction.getActionsFactory(action).getContext());
        action.completed = true;
    }
}
