/*
 * Runnable that only shows the graphics render warning on the Quicksheet, so the call can be
 * posted to run later.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class RelayoutTask implements Runnable {
    private Quicksheet quicksheet;

    public RelayoutTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.quicksheet.showGraphicsRenderWarning();
    }
}
