/*
 * Toolbar button handler that asks the activity's spell checker to show its dictionary chooser on
 * every click; the view is ignored.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickword.Quickword;

public final class SecondaryToolbarClickListener implements View.OnClickListener {

	private Quickword activity;

	public SecondaryToolbarClickListener(Quickword quickwordActivity) {
		activity = quickwordActivity;
	}

	@Override
	public final void onClick(final View arg0) {
		activity.spellChecker.showDictionaryChooser();
	}
}
