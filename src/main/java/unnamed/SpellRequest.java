package unnamed;

import java.util.List;

/**
 * a spell request.
 * type = 0 for text spell check requests
 * type = 1 for word -> suggestions requests
 * type = 2 for add word requests
 *
 */
public final class SpellRequest {
	public final int type;
	public final int sequence;
	
	// Used for spellcheck
	String key;
	/**
	 * words and positions are parallel lists filled by the worker. The engine may overwrite
	 * positions entries with IGNORED_MARKER.
	 */
	List<String> words;
	List<Integer> positions;
	int wordCount;
	String text;
	
	// Used for spell requests
	String[] suggestions;
	
	// Used for spell request/word add
	String word;
	
	private SpellCheckCache spellChecker;
	private int version;
	
	
	public static final int SPELLCHECK_REQUEST = 0;
	public static final int SUGGESTIONS_REQUEST = 1;
	public static final int ADD_WORD_REQUEST = 2;
	
	@SuppressWarnings("javadoc")
	SpellRequest(SpellCheckCache sc, int type) {
		this.spellChecker = sc;
		this.type = type;
		// Numbered in creation order from the checker's counter, starting at 0.
		this.sequence = spellChecker.requestCount++;
		// Stamps the checker version current at creation.
		this.version = spellChecker.version;
	}
}
