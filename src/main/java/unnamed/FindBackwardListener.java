/*
 * Searches backward for the find bar's text once the document has loaded and saves the text as a
 * recent search; before loading it only shows a wait toast.
 */
package unnamed;

import android.view.View;

import com.qo.android.am.pdflib.app.FindBar;
import com.qo.android.am.pdflib.app.Utils;

public final class FindBackwardListener implements View.OnClickListener {
	private FindBar bar;

	public FindBackwardListener(FindBar bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(View v) {
		if (FindBar.getRenderViewOf(bar).getDocumentState().loaded == true) {
			String text = FindBar.getFindInput(bar).getText().toString();
			// Empty input does nothing, not even the toast.
			if (text != null && text.length() > 0) {
				bar.saveRecentFind(text);
				FindBar.getRenderViewOf(bar).getFinder().findPrevious(text);
				bar.postShowBar(false);
			}
		} else {
			Utils.showWaitToast(FindBar.getRenderViewOf(bar).getContext());
		}
	}

}
