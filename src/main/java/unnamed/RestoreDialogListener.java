package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Dialog click listener dissmises the clicked dialog.
 */
public final class RestoreDialogListener implements DialogInterface.OnClickListener {
    /**
     * container activity
     */
    private OfficeActivity activity;

    /**
     * Default constructor.
     *
     * @param host Container activity.
     */
    public RestoreDialogListener(final OfficeActivity host) {
        this.activity = host;
    }

    /**
     * Dismisses the given dialog, then restores or discards the session
     * depending on the selected item.
     *
     * @param dialog the dialog that received the click
     * @param id     the position of the selected item
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        // The dialog is dismissed before any branch. Position 1 clears the session and saves the
        // cleared state. Any other position clears without saving.
        dialog.dismiss();
        switch (id) {
            case 0:
                AppLog.logVerbose("TESTPOINT: Restore requested");
                activity.showRestoreProgress();
                break;
            case 1:
                AppLog.logVerbose("TESTPOINT: Restore discarded");
                activity.clearAsrSession();
                activity.saveAsrSession();
                break;
            default:
                activity.clearAsrSession();
                break;
        }
    }
}
