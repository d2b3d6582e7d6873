/*
 * Runnable that asks the sign-in activity passed to its constructor to show the download dialog
 * every time it is run.
 */
package unnamed;

import com.qo.android.quickcommon.AppsForBusinessSigninActivity;

public final class SignInRetryRunnable implements Runnable {
    private AppsForBusinessSigninActivity activity;

    public SignInRetryRunnable(AppsForBusinessSigninActivity activity) {
        this.activity = activity;
    }

    /** Shows the get-app dialog. */
	public final void run() {
		AppsForBusinessSigninActivity.showDownloadDialog(activity);
	}
}
