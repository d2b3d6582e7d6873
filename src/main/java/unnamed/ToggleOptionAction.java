package unnamed;

import com.qo.android.quickword.Quickword;

public final class ToggleOptionAction extends ActionCallback2 {

	private Quickword activity;

	public ToggleOptionAction(Quickword quickword) {
		activity = quickword;
	}

	@Override
	public final void perform() {
		// Each call flips spell checking; two calls restore it.
		activity.spellChecker.toggleChecking();
	}
}
