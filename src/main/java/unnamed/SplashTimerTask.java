/*
 * On each run where SplashActivity reports a first run, cancels its timer so no further runs
 * happen, opens the file manager and finishes the splash activity; otherwise it does nothing.
 */
package unnamed;

import com.qo.android.quickcommon.SplashActivity;

import java.util.Timer;
import java.util.TimerTask;

public final class SplashTimerTask extends TimerTask {
	
	private SplashActivity activity;
	private Timer timer;

	public SplashTimerTask(SplashActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public final void run() {
		if (SplashActivity.isFirstRun(activity)) {
			timer.cancel();
			IoUtils.openFileManager(activity, false, null);
			activity.finish();
		}
	}
}
