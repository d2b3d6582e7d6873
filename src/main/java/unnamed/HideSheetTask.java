/*
 * Marks the sheet as removed on the Quicksheet, makes the fx container invisible (4 is
 * View.INVISIBLE, so it keeps its layout space) and hides the sheet tabs.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class HideSheetTask implements Runnable {
    private Quicksheet quicksheet;

    public HideSheetTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Quicksheet.setSheetRemoved(this.quicksheet);
        Quicksheet.fxContainerOf(this.quicksheet).setVisibility(4);
        Quicksheet.hideSheetTabs(this.quicksheet);
    }
}
