/*
 * Relays out and redraws the page view only when the page control reports a relayout is needed;
 * exceptions are logged, not thrown.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

public final class QuickwordRefreshTask implements Runnable {
	
	private Quickword activity;

	public QuickwordRefreshTask(Quickword quickword) {
		activity = quickword;
	}

	@Override
	public final void run() {
		try {
			if (Quickword.getPageControl(activity).needsRelayout()) {
				// The document's monitor is held so the relayout does not overlap other code
				// locking the same document.
				synchronized (activity.getDocument()) {
					((PageLayoutView) Quickword.getPageControl(activity).getDrawDelegate()).relayout(false);
				}
				Quickword.getPageControl(activity).postInvalidate();
			}
		} catch (final Exception e) {
			Quickword.getLogger().exception("run() ", e);
		}
	}
}
