package unnamed;

import com.qo.android.quickword.Quickword;

public final class DelayedQuickwordCall implements Runnable {

	private QuickwordContext request;

	public DelayedQuickwordCall(QuickwordContext request) {
		this.request = request;
	}

	@Override
	public final void run() {
		// The menu state and the action bar of the request's quickword are updated when the task runs.
		Quickword.updateMenuState(request.quickword, Quickword.getActionBar(request.quickword));
	}
}
