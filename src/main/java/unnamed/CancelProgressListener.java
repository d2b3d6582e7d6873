package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Class listens to a cancelation of a process.
 */
public final class CancelProgressListener implements DialogInterface.OnCancelListener {
    /**
     * Host activity.
     */
    final OfficeActivity activity;

    /**
     * Default constructor.
     *
     * @param host Host activity.
     */
    public CancelProgressListener(final OfficeActivity host) {
        this.activity = host;
    }

    /**
     * Called when the dialog is canceled.
     *
     * @param dialogInterface Dialog.
     */
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // Canceling this dialog does not finish anything. It installs a listener so that a later
        // cancel of the other dialog finishes the activity.
        OfficeActivity.getOomDialog(activity).setOnCancelListener(new ProgressCancelFinisher(this));
    }
}
