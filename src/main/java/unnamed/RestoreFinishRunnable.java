package unnamed;

/**
 * Runnable updates UI once host activity is restored or failed.
 */
final class RestoreFinishRunnable implements Runnable {
    /**
     * Encapsulating restore task.
     */
    private RestoreTask restoreTask;

    /**
     * Default constructor.
     *
     * @param host Host activity.
     */
    RestoreFinishRunnable(final RestoreTask host) {
        this.restoreTask = host;
    }

    @Override
    public final void run() {
        // onSaveHook runs before finishIfNeeded, after both success and failure.
        restoreTask.activity.onSaveHook();
        restoreTask.activity.finishIfNeeded();
    }
}
