package unnamed;

/**
 * Save the result of a spell check.
 *
 */
public final class SpellCheckResult {
	public final String key;
	
	/**
	 * positions[i] is the start offset of words[i]. Both arrays have the same length.
	 */
	final int[] positions;
	public final String[] words;
	
	int version;
	
	@SuppressWarnings("javadoc")
	public SpellCheckResult(String key, int[] positions, String[] words) {
		this.key = key;
		this.positions = positions;
		this.words = words;
	}
	
	/**
	 * Get the length of the misspelled word at the position.
	 * @param wordIndex The index of the word
	 * @return The length of the word
	 */
	public final int getWordLength(int wordIndex) {
		return words[wordIndex].length();
	}
	
	/**
	 * Return whether no misspelled words exist
	 * @return Whether no words are misspelled.
	 */
	public final boolean isClean() {
		// Only positions is checked. Empty arrays mean nothing misspelled.
		return positions.length == 0;
	}
}
