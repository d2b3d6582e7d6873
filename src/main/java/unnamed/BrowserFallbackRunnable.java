/*
 * Runnable that, each time it runs, makes the sign-in activity passed to its constructor show its
 * connection error.
 */
package unnamed;

import com.qo.android.quickcommon.AppsForBusinessSigninActivity;

public final class BrowserFallbackRunnable implements Runnable {
    private AppsForBusinessSigninActivity activity;

    public BrowserFallbackRunnable(AppsForBusinessSigninActivity activity) {
		this.activity = activity;
	}

    /** Shows the connection error message. */
	public final void run() {
		AppsForBusinessSigninActivity.showConnectionError(activity);
	}
}
