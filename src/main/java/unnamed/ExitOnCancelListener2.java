package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Class cancels the current operation.
 */
public final class ExitOnCancelListener2 implements DialogInterface.OnCancelListener {
    /**
     * Host activity.
     */
    private OfficeActivity activity;

    /**
     * Default constructor.
     *
     * @param host Host activity.
     */
    public ExitOnCancelListener2(final OfficeActivity host) {
        this.activity = host;
    }

    /**
     * Method is called when a dialog is canceled.
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Unlike ExitOnCancelListener, the activity finishes here only for multi-document intents.
        // Otherwise canceling changes nothing.
        if (activity.isMultiDocumentIntent()) {
            activity.getIntent().putExtra("FinishActivityResult", 200);
            activity.finish();
        }
    }
}
