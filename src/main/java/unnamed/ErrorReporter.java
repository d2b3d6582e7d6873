package unnamed;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.actions.ActionsFactory;

/**
 * Collects out-of-memory failures of the sheet's background work and shows the out-of-memory
 * alert for them once the sheet asks for pending reports.
 */
public enum ErrorReporter {
    INSTANCE;

    private SpreadsheetController controller;
    private boolean pending;

    /** The sheet whose failures are reported from now on. */
    public final void register(SpreadsheetController controller) {
        this.controller = controller;
    }

    /** Records a failure; it is shown by the next reportPending. */
    public final synchronized void report() {
        pending = true;
    }

    /** Shows the out-of-memory alert on the UI thread if a failure was recorded, and clears it. */
    public final void reportPending() {
        boolean hadFailure;
        synchronized (this) {
            hadFailure = pending;
            pending = false;
        }
        if (hadFailure && controller != null) {
            final Quicksheet quicksheet = ActionsFactory.getInstance().getQuicksheet();
            if (quicksheet != null) {
                quicksheet.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        quicksheet.showOomAlert();
                    }
                });
            }
        }
    }
}
