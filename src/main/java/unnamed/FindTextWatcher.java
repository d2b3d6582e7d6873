/*
 * Keeps the previous and next search buttons enabled only while the find input holds text,
 * checking again after every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.qo.android.am.pdflib.app.FindBar;

public final class FindTextWatcher implements TextWatcher {
	private FindBar bar;

	public FindTextWatcher(FindBar bar) {
		this.bar = bar;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String text = FindBar.getFindInput(bar).getText().toString();
		// An empty string disables both buttons, which also makes Enter in FindKeyListener do
		// nothing.
		boolean hasText = text != null && text.length() > 0;
		FindBar.getPrevButtonOf(bar).setEnabled(hasText);
		FindBar.getNextButtonOf(bar).setEnabled(hasText);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Do nothing
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Do nothing
	}
}
