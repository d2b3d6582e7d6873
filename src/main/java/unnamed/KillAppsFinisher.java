/*
 * Runnable that calls the static killAllApps on WaitingKillAppsActivity and then finishes the
 * activity it holds, in that order.
 */
package unnamed;

import com.qo.android.quickcommon.WaitingKillAppsActivity;

public final class KillAppsFinisher implements Runnable {

	public KillAppsFinisher(WaitingKillAppsActivity activity) {
		this.activity = activity;
	}

	private WaitingKillAppsActivity activity;

	@Override
	public final void run() {
		WaitingKillAppsActivity.killAllApps();
		activity.finish();
	}
}
