package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * click listener for the activity dialog.
 * <br/>
 * Notifies the activity and sets its state mode to 7.
 */
public final class ActivityModeClickListener implements DialogInterface.OnClickListener {
    /**
     * container activity
     */
    private OfficeActivity activity;

    /**
     * Default constructor.
     * @param host host
     */
    public ActivityModeClickListener(final OfficeActivity host) {
        this.activity = host;
    }

    /**
     * Notifies the activity and updates its state mode.
     *
     * @param dialog the dialog that received the click
     * @param which  the button that was clicked (ex.
     *               {@link DialogInterface#BUTTON1}) or the position
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The save starts before the mode changes; its save-done message, handled later, sees
        // mode 7 and pins the document.
        activity.saveDocument();
        activity.getActivityState().mode = 7;
    }
}
