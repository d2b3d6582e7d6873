/*
 * Click handler for the suggestion toolbar that adds the clicked word, lower-cased, through the
 * spell checker's cache. It refreshes the checker before and after the change, then dismisses the
 * toolbar.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickword.spellcheck.SuggestionToolbar;

public final class AddWordClickListener implements View.OnClickListener {
	private SuggestionToolbar toolbar;
	private String word;
	
	@SuppressWarnings("javadoc")
	public AddWordClickListener(SuggestionToolbar r, String word) {
		this.toolbar = r;
		this.word = word;
	}
	
	@Override
	public final void onClick(View v) {
		toolbar.spellChecker.refresh();
		toolbar.spellChecker.getCache().addWord(word.toLowerCase());
		toolbar.spellChecker.refresh();
		
		SuggestionToolbar.dismiss(toolbar);
	}
}
