package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Class cancels the current operation.
 */
public final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Host activity.
     */
    private OfficeActivity activity;

    /**
     * Default constructor.
     *
     * @param host Host activity.
     */
    public ExitOnCancelListener(final OfficeActivity host) {
        this.activity = host;
    }

    /**
     * Method is called when a dialog is canceled.
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
        if (activity.isMultiDocumentIntent()) {
            activity.getIntent().putExtra("FinishActivityResult", 200);
        }
        // The activity always finishes on cancel. The result extra is added only for
        // multi-document intents.
        activity.finish();
    }
}
