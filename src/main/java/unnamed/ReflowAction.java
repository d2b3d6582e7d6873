/*
 * Action callback whose perform step calls the activity's reflow method.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

public final class ReflowAction extends ActionCallback2 {
	
	private Quickword activity;

	public ReflowAction(Quickword quickword) {
		activity = quickword;
	}

	@Override
	public final void perform() {
		activity.reflow();
	}
}
