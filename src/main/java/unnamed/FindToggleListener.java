/*
 * Closes the find bar through closeFind when its view is clicked.
 */
package unnamed;

import android.view.View;

import com.qo.android.am.pdflib.app.FindBar;

public final class FindToggleListener implements View.OnClickListener {
	private FindBar bar;

	public FindToggleListener(FindBar bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(View v) {
		bar.closeFind();
	}

}
