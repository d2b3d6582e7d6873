/*
 * Turns Enter in the find input into a click on the next button, or on the previous button when
 * Shift is held, and blocks typing the '|' character.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.qo.android.am.pdflib.app.FindBar;

public final class FindKeyListener implements View.OnKeyListener {
	private FindBar bar;

	public FindKeyListener(FindBar bar) {
		this.bar = bar;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		bar.setDirty(event.isShiftPressed());
		boolean handled = false;

		// With suggestions open, Enter first accepts the highlighted suggestion and then still
		// runs the search below.
		if (FindBar.getFindInput(bar).isPopupShowing()) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
				FindBar.getFindInput(bar).performCompletion();
				FindBar.getFindInput(bar).dismissDropDown();
				handled = true;
			}
		} else {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					handled = true;
				} else if (event.getUnicodeChar() == '|') {
					// Returns at once so this key never reaches the input.
					return true; // Consume '|' key presses
				}
			}
		}

		if (handled) {
			// Disabled buttons are skipped, so Enter on empty input searches nothing.
			if (event.isShiftPressed()) {
				if (FindBar.getPrevButtonOf(bar).isEnabled()) {
					FindBar.getPrevButtonOf(bar).performClick();
				}
			} else {
				if (FindBar.getNextButtonOf(bar).isEnabled()) {
					FindBar.getNextButtonOf(bar).performClick();
				}
			}
		}

		return handled;
	}
}
