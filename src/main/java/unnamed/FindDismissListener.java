/*
 * Deactivates the find bar on click, but only while it is active, so extra clicks do nothing
 * further.
 */
package unnamed;

import android.view.View;

import com.qo.android.am.pdflib.app.FindBar;

public final class FindDismissListener implements View.OnClickListener {
	private FindBar bar;

	public FindDismissListener(FindBar bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(View v) {
		if (bar.isFindActive()) {
			bar.setActive(false);
		}
	}
}
