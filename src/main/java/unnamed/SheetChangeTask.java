package unnamed;

import android.os.Message;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.UndoRedoContainer;

/**
 * Switches the active sheet. It saves the outgoing tab's cursor and restores or seeds the incoming
 * one, then reports the outcome through message.
 */
public final class SheetChangeTask implements Runnable {
    final Quicksheet quicksheet;
    final int sheetIndex;
    private Message message;

    public SheetChangeTask(Quicksheet quicksheet, int i, Message message) {
        this.quicksheet = quicksheet;
        this.sheetIndex = i;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            Quicksheet.getSheetViewController(this.quicksheet).post(new SheetChangeResetTask(this));
            Quicksheet.getSheetViewController(this.quicksheet).getSheetController().beginSwitch();
            int col = Quicksheet.getSheetModel(this.quicksheet).getActiveCol();
            int row = Quicksheet.getSheetModel(this.quicksheet).cellCursor.getRow();
            // The outgoing cursor must be saved before setActiveSheet, which changes both
            // getActiveSheetIndex and the model cursor.
            Quicksheet.getSheetTabs(this.quicksheet)[this.quicksheet.getActiveSheetIndex()].col = col;
            Quicksheet.getSheetTabs(this.quicksheet)[this.quicksheet.getActiveSheetIndex()].row = row;
            Quicksheet.getSheetModel(this.quicksheet).setActiveSheet(this.sheetIndex);
            Quicksheet.getSheetViewController(this.quicksheet).post(new SheetChangeRefreshTask(this));
            int col2 = Quicksheet.getSheetTabs(this.quicksheet)[this.sheetIndex].col;
            int row2 = Quicksheet.getSheetTabs(this.quicksheet)[this.sheetIndex].row;
            // -1 in either coordinate means no saved position, so the tab takes the model's cursor
            // as it stands after the switch.
            if (col2 == -1 || row2 == -1) {
                int col3 = Quicksheet.getSheetModel(this.quicksheet).getActiveCol();
                int row3 = Quicksheet.getSheetModel(this.quicksheet).cellCursor.getRow();
                Quicksheet.getSheetTabs(this.quicksheet)[this.sheetIndex].col = col3;
                Quicksheet.getSheetTabs(this.quicksheet)[this.sheetIndex].row = row3;
            }
            Quicksheet.getSheetModel(this.quicksheet).reload();
            Quicksheet.getSheetViewController(this.quicksheet).post(new SheetChangeFinishTask(this));
            Quicksheet.getSheetViewController(this.quicksheet).resetLayout();
            Quicksheet.getSheetViewController(this.quicksheet).clearTouchState();
            Quicksheet.getSheetViewController(this.quicksheet).getSheetController().prepare();
            Quicksheet.getSheetViewController(this.quicksheet).updateViews();
            // Listeners are copied to an array first, so a refresh that changes the listener
            // collection cannot disturb this loop.
            Refreshable3[] listeners = (Refreshable3[]) Quicksheet.getSheetListeners(this.quicksheet).toArray(new Refreshable3[Quicksheet.getSheetListeners(this.quicksheet).size()]);
            int i = 0;
            while (i < listeners.length) {
                listeners[i].refresh();
                i++;
            }
            Quicksheet.getSheetViewController(this.quicksheet).post(new SheetChangeUpdateTask(this));
        } catch (Throwable e) {
            UndoRedoContainer.getInstance().markSaved();
            AppLog.logException("Can't change sheet: ", e);
            // Out of memory sends message 16 with arg1 -1 and posts the fail task. Any other error
            // sends message 15.
            if (e instanceof OutOfMemoryError) {
                this.message.what = 16;
                this.message.arg1 = -1;
                Quicksheet.getSheetViewController(this.quicksheet).post(new SheetChangeFailTask(this));
                return;
            }
            this.message.what = 15;
        } finally {
            // finally runs even after the early return. A what of -1 suppresses sending; on
            // success what keeps the caller's value.
            if (Quicksheet.getHandlerForPost(this.quicksheet) != null && this.message.what != -1) {
                Quicksheet.getHandlerForMessage(this.quicksheet).sendMessage(this.message);
            }
        }
    }
}
