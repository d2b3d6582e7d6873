package unnamed;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.autosaverestore.impl.ActionRestoreException;

/**
 * Task that restores the document from the actions persisted in the cache.
 */
public final class RestoreTask implements Runnable {
    /**
     * Host activity
     */
    final OfficeActivity activity;

    /**
     * Class constructor.
     *
     * @param host Host activity.
     */
    public RestoreTask(final OfficeActivity host) {
        this.activity = host;
    }

    /**
     * Method is called when task is about to run.
     */
    @Override
    public final void run() {
        // The start time is taken before the hook so the wait in finally covers the whole restore.
        final long start = System.currentTimeMillis();
        try {
            activity.onCreateHook();
            AutoRestoreManager persistentManager = AutoRestoreManagerHolder.manager;
            // Replay the actions read by the persister
            if (persistentManager.persister != null) {
                final ActionList list = persistentManager.persister.loadActions();
                persistentManager.dataSource.importActions(list);
            }
        } catch (final ActionRestoreException e1) {
            // If something went wrong create the app normally
            activity.runOnUiThread(new RestoreRetryRunnable(this));
        } finally {
            if (activity.progressDialog != null) {
                try {
                    // The wait pads the time already spent up to a one-second minimum.
                    // After 2500 ms of work, it does not wait.
                    Thread.sleep(Math.max(0, 1000 - (System.currentTimeMillis() - start)));
                } catch (final InterruptedException e) {
                    // Do nothing
                }
                activity.progressDialog.dismiss();
                // The finish step is posted even after a failed restore, alongside the retry
                // dialog.
                activity.runOnUiThread(new RestoreFinishRunnable(this));
            }
            AppLog.logVerbose("TESTPOINT: Restore completed");
        }
    }
}
