/*
 * Dialog dismiss listener that starts the splash flow through SplashActivity's static startSplash,
 * passing the activity it holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.SplashActivity;

public final class SplashDismissListener implements DialogInterface.OnDismissListener {

    private SplashActivity activity;

	public SplashDismissListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		SplashActivity.startSplash(activity);
	}
}
