package unnamed;

/**
 * Runnable calls method that displays alert dialog to retry the restore.
 */
final class RestoreRetryRunnable implements Runnable {
    /**
     * Encapsulating restore task.
     */
    final RestoreTask task;

    /**
     * Default constructor.
     *
     * @param restoreManager Manager.
     */
    RestoreRetryRunnable(final RestoreTask restoreManager) {
        this.task = restoreManager;
    }

    /**
     * Method is called when task is about to run.
     */
    @Override
    public final void run() {
        // This is posted to the UI thread by RestoreTask. The second dialog argument is null.
        task.activity.showRestoreFailedDialog(new RestoreRetryClickListener(this), null);
    }
}
