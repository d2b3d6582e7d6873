package unnamed;

import android.content.DialogInterface;

/**
 * Class cancels the current progress.
 */
final class ProgressCancelFinisher implements DialogInterface.OnCancelListener {
    /**
     * Reference to the owner.
     */
    private CancelProgressListener owner;

    /**
     * Default constructor.
     *
     * @param host Host object.
     */
    ProgressCancelFinisher(final CancelProgressListener host) {
        this.owner = host;
    }

    /**
     * Method is called when the process is canceled.
     *
     * @param dialog Dialog.
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
        // This runs only after CancelProgressListener has installed it on the dialog.
        owner.activity.finish();
    }
}
