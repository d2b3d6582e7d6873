/*
 * Switches to another sheet: saves the outgoing sheet's selection, calls the model's switchSheet,
 * fills in a selection for the target when it has none, reloads and resets the view, and refreshes
 * the registered listeners. The UI-side steps are posted through runOnUi as the helper SheetChange
 * tasks, which read the package-visible quicksheet and sheetIndex fields. The outcome is reported
 * by sending the supplied Message.
 */
package unnamed;

import android.os.Message;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.UndoRedoContainer;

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
            this.quicksheet.getSheetViewController().runOnUi(new SheetChangeResetTask(this));
            this.quicksheet.getSheetViewController().getTouchController().releasePictures();
            int col = Quicksheet.qsModelOf(this.quicksheet).getSelectionColumn();
            int row = Quicksheet.qsModelOf(this.quicksheet).getSelectionRow();
            // The outgoing sheet's selection is saved before switchSheet, while the model still
            // holds it; the column goes to startIndex and the row to endIndex.
            Quicksheet.dataItemsOf(this.quicksheet)[this.quicksheet.getActiveSheetIndex()].startIndex = col;
            Quicksheet.dataItemsOf(this.quicksheet)[this.quicksheet.getActiveSheetIndex()].endIndex = row;
            Quicksheet.qsModelOf(this.quicksheet).switchSheet(this.sheetIndex);
            this.quicksheet.getSheetViewController().runOnUi(new SheetChangeRefreshTask(this));
            int col2 = Quicksheet.dataItemsOf(this.quicksheet)[this.sheetIndex].startIndex;
            int row2 = Quicksheet.dataItemsOf(this.quicksheet)[this.sheetIndex].endIndex;
            // A -1 in either field makes the target sheet take the selection the model holds after
            // the switch.
            if (col2 == -1 || row2 == -1) {
                int col3 = Quicksheet.qsModelOf(this.quicksheet).getSelectionColumn();
                int row3 = Quicksheet.qsModelOf(this.quicksheet).getSelectionRow();
                Quicksheet.dataItemsOf(this.quicksheet)[this.sheetIndex].startIndex = col3;
                Quicksheet.dataItemsOf(this.quicksheet)[this.sheetIndex].endIndex = row3;
            }
            Quicksheet.qsModelOf(this.quicksheet).reloadView();
            this.quicksheet.getSheetViewController().runOnUi(new SheetChangeFinishTask(this));
            this.quicksheet.getSheetViewController().refreshLayout();
            this.quicksheet.getSheetViewController().resetTouchController();
            this.quicksheet.getSheetViewController().getTouchController().reset();
            this.quicksheet.getSheetViewController().updateViewport();
            // The listeners are copied to an array first, so the loop walks a fixed snapshot while
            // each refresh runs.
            Refreshable3[] listeners = (Refreshable3[]) Quicksheet.listenersOf(this.quicksheet).toArray(new Refreshable3[Quicksheet.listenersOf(this.quicksheet).size()]);
            int i = 0;
            while (i < listeners.length) {
                listeners[i].refresh();
                i++;
            }
            this.quicksheet.getSheetViewController().runOnUi(new SheetChangeUpdateTask(this));
        } catch (Throwable e) {
            // On an OutOfMemoryError, what becomes 16, arg1 becomes -1 and SheetChangeFailTask is
            // posted; any other throwable sets what to 15.
            UndoRedoContainer.getInstance().markSaved();
            AppLog.logException("Can't change sheet: ", e);
            if (e instanceof OutOfMemoryError) {
                this.message.what = 16;
                this.message.arg1 = -1;
                this.quicksheet.getSheetViewController().runOnUi(new SheetChangeFailTask(this));
                // The finally block still runs after this return, so the message is sent on this
                // path too.
                return;
            }
            this.message.what = 15;
        } finally {
            // Sending needs a non-null postHandlerOf and a what other than -1, so a message whose
            // what stays -1 is never sent.
            if (Quicksheet.postHandlerOf(this.quicksheet) != null && this.message.what != -1) {
                Quicksheet.messageHandlerOf(this.quicksheet).sendMessage(this.message);
            }
        }
    }
}
