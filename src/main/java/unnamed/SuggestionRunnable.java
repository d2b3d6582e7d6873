/*
 * Carries one finished suggestion lookup to the UI thread: run passes the word and its suggestions
 * to showSuggestionsFor, which drops them unless that word is still selected.
 */
package unnamed;

final class SuggestionRunnable implements Runnable {
	private ToolbarSuggestionListener listener;
	private String word;
	private String[] suggestions;

	SuggestionRunnable(ToolbarSuggestionListener listener, String word, String[] suggestions)
	{
		this.listener = listener;
		this.word = word;
		this.suggestions = suggestions;
	}

	@Override
	public final void run()
	{
		this.listener.spellChecker.showSuggestionsFor(word, suggestions, false);
	}
}
