package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * This clicklistener just dismiss the given dialog without any further action.
 */
public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * container activity
     */
    private OfficeActivity activity;

    /**
     * Default constructor.
     * @param host host
     */
    public DismissDialogClickListener(final OfficeActivity host) {
        activity = host;
    }

    /**
     * Dismiss the given dialog/alert
     *
     * @param dialog the dialog that received the click
     * @param which  the button that was clicked (ex.
     *               {@link DialogInterface#BUTTON1}) or the position
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Every button behaves the same way. Only the dialog is dismissed, and the activity is not
        // touched.
        dialog.dismiss();
    }
}
