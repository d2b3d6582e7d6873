/*
 * Runnable wrapper that calls the static Quicksheet.reloadSheet for the stored activity, so it can
 * be posted as a deferred task.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class ReloadTask implements Runnable {
    private Quicksheet quicksheet;

    public ReloadTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Quicksheet.reloadSheet(this.quicksheet);
    }
}
