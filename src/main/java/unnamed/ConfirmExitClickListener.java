package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Class listens and decides exit action.
 */
public final class ConfirmExitClickListener implements DialogInterface.OnClickListener {
    /**
     * Host activity.
     */
    private OfficeActivity activity;

    /**
     * Default constructor.
     *
     * @param host Host activity.
     */
    public ConfirmExitClickListener(final OfficeActivity host) {
        this.activity = host;
    }

    /**
     * Method is called when exit button is selected.
     *
     * @param dialog Dialog.
     * @param which  Selection.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // cancel() also fires the dialog's cancel listener. The activity is finished here only for
        // multi-document intents.
        dialog.cancel();
        if (activity.isMultiDocumentIntent()) {
            // The extra is set before finish so it is on the intent when the activity closes.
            activity.getIntent().putExtra("FinishActivityResult", 200);
            activity.finish();
        }
    }
}
