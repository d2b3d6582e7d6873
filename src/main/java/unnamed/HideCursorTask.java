/*
 * Timer task that hides the view's page indicator when it runs; 4 is View.INVISIBLE.
 */
package unnamed;

import java.util.TimerTask;

final class HideCursorTask extends TimerTask {
	HideCursorTask(PageLayoutView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.pageIndicator.setVisibility(4);
	}

	private PageLayoutView view;
}
