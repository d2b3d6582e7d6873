package unnamed;

import android.content.DialogInterface;

/**
 * Class listens to the restore retry action.
 */
final class RestoreRetryClickListener implements DialogInterface.OnClickListener {
    /**
     * Reference to the owner.
     */
    private RestoreRetryRunnable owner;

    /**
     * Default constructor.
     *
     * @param host Container.
     */
    RestoreRetryClickListener(final RestoreRetryRunnable host) {
        this.owner = host;
    }

    /**
     * Method is called when retry button is selected in the dialog.
     *
     * @param dialog Dialog.
     * @param which  Selection.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Retry reloads from the activity's documentUri as read at click time, instead of
        // replaying the cached actions again.
        owner.task.activity.restoreFromUri(owner.task.activity.documentUri);
    }
}
