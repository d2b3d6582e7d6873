package unnamed;

import android.view.View;

import com.qo.android.quickword.spellcheck.SuggestionToolbar;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Click handler that passes the toolbar, the word's TextPosition, the original word and the chosen
 * suggestion to SuggestionToolbar.applySuggestion; it keeps these four values only to forward
 * them.
 */
public final class ReplaceWordClickListener implements View.OnClickListener {
	private SuggestionToolbar toolbar;
	private TextPosition position;
	private String word;
	private String suggestion;
	
	@SuppressWarnings("javadoc")
	public ReplaceWordClickListener(SuggestionToolbar r,
			TextPosition position, String word, String suggestion) {
		this.toolbar = r;
		this.position = position;
		this.word = word;
		this.suggestion = suggestion;
	}
	
	@Override
	public final void onClick(View v) {
		SuggestionToolbar.applySuggestion(toolbar, position, word, suggestion);
	}
}
