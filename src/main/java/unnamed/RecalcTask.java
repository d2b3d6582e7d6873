package unnamed;

import android.os.Message;

/**
 * Recalculates the formulas of the workbook behind a sheet view on the recalculation thread, then
 * posts message 56 (recalculation finished) to the activity's handler.
 */
public final class RecalcTask implements Runnable {

    private final SpreadsheetTouchController touchController;

    /** The cell whose change started the recalculation. */
    private final CellData changedCell;

    public RecalcTask(SpreadsheetTouchController touchController, CellData changedCell) {
        this.touchController = touchController;
        this.changedCell = changedCell;
    }

    @Override
    public final void run() {
        this.touchController.getSheetModel().recalculate();
        if (this.touchController.activity != null) {
            Message message = new Message();
            message.what = 56;
            this.touchController.activity.getHandler().sendMessage(message);
        }
    }
}
