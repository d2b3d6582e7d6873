/*
 * Click handler for the suggestion toolbar that records the clicked word, lower-cased, through the
 * cache's recordWordAdded rather than addWord. It refreshes the checker before and after, then
 * dismisses the toolbar.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickword.spellcheck.SuggestionToolbar;

public final class IgnoreWordClickListener implements View.OnClickListener {
	private SuggestionToolbar toolbar;
	private String word;
	
	@SuppressWarnings("javadoc")
	public IgnoreWordClickListener(SuggestionToolbar r, String word) {
		this.toolbar = r;
		this.word = word;
	}
	
	@Override
	public final void onClick(View v) {
		toolbar.spellChecker.refresh();
		toolbar.spellChecker.getCache().recordWordAdded(word.toLowerCase());
		toolbar.spellChecker.refresh();
		
		SuggestionToolbar.dismiss(toolbar);
	}
}
