/*
 * Shows an indeterminate progress indicator and, after 200 ms, sends the Quicksheet handler a
 * message with what 18 and the sheet index in arg1; it then logs a verbose test marker with the
 * sheet's name.
 */
package unnamed;

import android.os.Message;

import com.qo.android.quicksheet.Quicksheet;

public final class SheetDrawnTask implements Runnable {
    private Quicksheet quicksheet;
    private int sheetIndex;

    public SheetDrawnTask(Quicksheet quicksheet, int sheetIndex) {
        this.quicksheet = quicksheet;
        this.sheetIndex = sheetIndex;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.quicksheet.showIndeterminateProgress();
        Message m = new Message();
        m.arg1 = this.sheetIndex;
        m.what = 18;
        Quicksheet.handlerOf(this.quicksheet).sendMessageDelayed(m, 200L);
        AppLog.logVerbose("TESTPOINT: SHEET_IS_DROWN [sheet_name:" + Quicksheet.qsModelOf(this.quicksheet).getWorkbook().getSheetName(this.sheetIndex) + "]");
    }
}
