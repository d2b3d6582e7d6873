/*
 * Calls invalidate on the sheet view controller's touch controller, packaged as a Runnable that
 * can be posted to run later.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class RenderTask implements Runnable {
    private Quicksheet quicksheet;

    public RenderTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.quicksheet.getSheetViewController().getTouchController().invalidate();
    }
}
