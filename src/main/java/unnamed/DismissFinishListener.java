package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Class which sets activity's result code to cancel.
 */
public final class DismissFinishListener implements DialogInterface.OnDismissListener {
    /**
     * Host activity.
     */
    private OfficeActivity activity;

    /**
     * Default constructor.
     *
     * @param host Host activity.
     */
    public DismissFinishListener(final OfficeActivity host) {
        this.activity = host;
    }

    /**
     * Method is called when the dialog is dismissed.
     *
     * @param dialog Dialog.
     */
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // A result of 0 is Activity.RESULT_CANCELED. It must be set before finish for the caller
        // to receive it.
        activity.setResult(0);
        activity.finish();
    }
}
