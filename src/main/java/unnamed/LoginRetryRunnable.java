/*
 * Runnable that, each time it runs, makes the sign-in activity given at construction show its
 * download dialog.
 */
package unnamed;

import com.qo.android.quickcommon.AppsForBusinessSigninActivity;

public final class LoginRetryRunnable implements Runnable {
    private AppsForBusinessSigninActivity activity;

    public LoginRetryRunnable(AppsForBusinessSigninActivity activity) {
        this.activity = activity;
    }

    /** Shows the get-app dialog. */
	public final void run() {
		AppsForBusinessSigninActivity.showDownloadDialog(activity);
	}
}
