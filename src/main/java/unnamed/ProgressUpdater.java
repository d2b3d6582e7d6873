/*
 * Shows the counter's progress, capped at 9999, in the static action bar when one is used, and
 * otherwise in the window's progress bar.
 */
package unnamed;

final class ProgressUpdater implements Runnable {
	private LoadProgressCounter owner;
	ProgressUpdater(LoadProgressCounter loadProgressCounter) {
		owner = loadProgressCounter;
	}

	@Override
	public final void run() {
		int i = 9999;
		if (ScreenUtils.useActionBar(owner.quicksheet.getResources()))
			owner.quicksheet.getStaticActionBar().onIndexChanged(owner.progress < 10000 ? owner.progress : i);
		else
			owner.quicksheet.setProgress(owner.progress < 10000 ? owner.progress : i);
	}
}
