/*
 * Receives finished suggestion lookups from the cache and posts each one to the toolbar view's
 * queue, so the UI update runs on the UI thread.
 */
package unnamed;

final class ToolbarSuggestionListener extends SpellCheckListener {
	final SpellChecker spellChecker;

	ToolbarSuggestionListener(SpellChecker spellChecker)
	{
		this.spellChecker = spellChecker;
	}

	@Override
	public final void onCheckComplete(String word, String[] suggestions)
	{
		spellChecker.suggestionToolbar.post(new SuggestionRunnable(this, word, suggestions));
	}
}
