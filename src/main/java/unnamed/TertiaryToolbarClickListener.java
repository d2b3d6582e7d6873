/*
 * Toolbar button handler that calls the spell checker's toggleChecking on every click; the clicked
 * view is not used.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickword.Quickword;

public final class TertiaryToolbarClickListener implements View.OnClickListener {

	private Quickword activity;

	public TertiaryToolbarClickListener(Quickword quickwordActivity) {
		activity = quickwordActivity;
	}

	@Override
	public final void onClick(final View arg0) {
		activity.spellChecker.toggleChecking();
	}
}
