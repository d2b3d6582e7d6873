package unnamed;

/**
 * The SpellCheckListener receives the suggestions computed for a word.
 */
public class SpellCheckListener {
	/**
	 * This method will be called when the suggestions for a word are ready.
	 * @param word the word the suggestions were requested for
	 * @param suggestions suggestion list for the word
	 */
	public void onCheckComplete(String word, String[] suggestions) {}
}
