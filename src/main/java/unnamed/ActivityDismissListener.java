package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Updates the activity when a dialog is dismissed.
 *
 * @see DialogInterface.OnDismissListener
 */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Conatiner activity.
     */
    private OfficeActivity activity;

    /**
     * default constructor
     *
     * @param host Host.
     */
    public ActivityDismissListener(final OfficeActivity host) {
        this.activity = host;
    }

    /**
     * This runs on every dismissal, whether by button, back key or code. It refreshes the menu and
     * clears the pending restore state.
     */
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        activity.updateMenu();
        OfficeActivity.resetPendingRestore(activity);
    }
}
