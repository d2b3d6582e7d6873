/*
 * Defers a sheet switch: when run, it creates a SheetSwitchTask for the stored Quicksheet and
 * sheet index and calls its execute method.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class ShowSheetTask implements Runnable {
    private Quicksheet quicksheet;
    private int sheetIndex;

    public ShowSheetTask(Quicksheet quicksheet, int sheetIndex) {
        this.quicksheet = quicksheet;
        this.sheetIndex = sheetIndex;
    }

    @Override // java.lang.Runnable
    public final void run() {
        new SheetSwitchTask(this.quicksheet, this.sheetIndex).execute();
    }
}
