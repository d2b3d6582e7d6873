package unnamed;

import com.qo.android.quicksheet.actions.ColumnsTextFormatAction;

/**
 * Updates column widths for the stored index pair, refreshes cells, then reselects the action's
 * range as type 4.
 */
public final class ColumnsTextFormatWidthTask implements Runnable {

    private ColumnsTextFormatAction action;

    private int                     startIndex;

    private int                     endIndex;

    public ColumnsTextFormatWidthTask(final ColumnsTextFormatAction action, int startIndex,
                                      int endIndex) {
        this.action = action;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public final void run() {
        action.actionsFactory.getContext().beginUpdate();

        // Cached cells of the columns are dropped before the refresh runs; the indices are passed as given, with no range
        // check here.
        action.actionsFactory.getSelection().evictRows(startIndex, endIndex);
        action.actionsFactory.getSheetModel().invalidateViewportCache();
        action.actionsFactory.getSelection().setSelectionMode(4);
        action.actionsFactory.getSelection()
              .setSelection(new CellRange3(action.cellRange));
        action.actionsFactory.getContext().endUpdate();
        action.finished = true;
    }
}
