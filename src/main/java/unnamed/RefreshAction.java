/*
 * Action callback that, when performed, calls the activity's reflow method, the same call
 * ReflowAction makes.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

public final class RefreshAction extends ActionCallback2 {
	
	private Quickword activity;

	public RefreshAction(Quickword quickword) {
		activity = quickword;
	}

	@Override
	public final void perform() {
		activity.reflow();
	}
}
