package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Class cancels exit activity by a user input.
 */
public final class CancelExitClickListener implements DialogInterface.OnClickListener {
    /**
     * Host activity.
     */
    private OfficeActivity activity;

    /**
     * Default constructor.
     *
     * @param host Host.
     */
    public CancelExitClickListener(final OfficeActivity host) {
        this.activity = host;
    }

    /**
     * Method is called when cancel button is selected.
     *
     * @param dialog Dialog.
     * @param which  Selection.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // cancel() also fires any cancel listener. Outside multi-document intents only the dialog
        // closes and the activity stays.
        dialog.cancel();
        if (activity.isMultiDocumentIntent()) {
            activity.getIntent().putExtra("FinishActivityResult", 200);
            activity.finish();
        }
    }
}
