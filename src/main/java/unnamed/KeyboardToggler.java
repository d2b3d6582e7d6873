/*
 * Shows or hides the soft keyboard for the find input when run as a Runnable, depending on the
 * flag given at construction.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.qo.android.am.pdflib.app.FindBar;

public final class KeyboardToggler implements Runnable {

	private FindBar bar;
	private boolean show;

	public KeyboardToggler(FindBar bar, boolean show) {
		this.bar = bar;
		this.show = show;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) bar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		if (show) {
			// The input takes focus first, because the keyboard is shown for the focused view.
			FindBar.getFindInput(bar).requestFocus();
			imm.showSoftInput(FindBar.getFindInput(bar), 0);
		} else {
			imm.hideSoftInputFromWindow(FindBar.getFindInput(bar).getWindowToken(), 0);
		}
	}
}
