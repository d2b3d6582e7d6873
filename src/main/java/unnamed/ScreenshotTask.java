/*
 * Takes a screenshot of the activity only on large screens when loading has not failed; any
 * throwable from the capture is logged, not passed on.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

public final class ScreenshotTask implements Runnable {
	
	private Quickword activity;

	public ScreenshotTask(Quickword quickword) {
		activity = quickword;
	}

	@Override
	public final void run() {
		if (DeviceUtils.isLargeScreen(activity.getResources()) && !activity.hasLoadFailed()) {
			try {
				activity.takeScreenshot();
			} catch (Throwable t) {
				Quickword.getLogger().exception("Cannot make screenshot.", t);
			}
		}
	}
}
