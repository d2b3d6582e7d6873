/*
 * Activates the find bar on long click and returns false, so the long click is not reported as
 * consumed.
 */
package unnamed;

import android.view.View;

import com.qo.android.am.pdflib.app.FindBar;

public final class FindLongClickListener implements View.OnLongClickListener {
	private FindBar bar;

	public FindLongClickListener(FindBar bar) {
		this.bar = bar;
	}

	@Override
	public final boolean onLongClick(View v) {
		bar.setActive(true);
		return false;
	}

}
