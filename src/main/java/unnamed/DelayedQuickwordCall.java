package unnamed;

import com.qo.android.quickword.Quickword;

public final class DelayedQuickwordCall implements Runnable {

	private QuickwordContext request;

	public DelayedQuickwordCall(QuickwordContext request) {
		this.request = request;
	}

	@Override
	public final void run() {
		// The menu state is updated from the request's quickword and callback when the task runs.
		Quickword.updateMenuState(request.quickword, request.callback);
	}
}
