package unnamed;

import com.qo.android.quickword.Quickword;

public final class ToggleOptionAction extends ActionCallback2 {

	private Quickword activity;

	public ToggleOptionAction(Quickword quickword) {
		activity = quickword;
	}

	@Override
	public final void perform() {
		// Each call flips the flag; two calls restore it.
		Quickword.getViewHelperOf(activity).enabled = !Quickword.getViewHelperOf(activity).enabled;
	}
}
