package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.AppsForBusinessSigninActivity;

public final class ReEnableOnDismissListener implements DialogInterface.OnDismissListener {
	private AppsForBusinessSigninActivity activity;

    public ReEnableOnDismissListener(AppsForBusinessSigninActivity activity) {
		this.activity = activity;
	}

    /** Called when the dialog is dismissed for any reason.
     * Re-enable the Apps for Business label. */
    public final void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including those that bypass the button listeners, so the label
        // is enabled again.
        AppsForBusinessSigninActivity.getAppsTextView(activity).setEnabled(true);
    }
}
