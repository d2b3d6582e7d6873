/*
 * Closes the comments screen on click by calling finish on it.
 */
package unnamed;

import android.view.View;

import com.qo.android.am.pdflib.app.CommentsScreen;

public final class CloseScreenListener implements View.OnClickListener {
	private CommentsScreen screen;

	public CloseScreenListener(CommentsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		screen.finish();
	}
}
