package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Front end for spell checking: requests go to the current SpellCheckEngine, and results are
 * cached per key. A cached result is refiltered whenever version has moved past the version
 * stamped on it.
 */
public final class SpellCheckCache {

	@SuppressWarnings("javadoc")
	static final String[] EMPTY_STRINGS = new String[0];
	@SuppressWarnings("javadoc")
	static final int[] EMPTY_INTS = new int[0];
	
	/**
	 * Put into a request's positions list to mark a word the engine accepted. handleRequest
	 * compares with equals, so any Integer of value -1 matches.
	 */
	public static final Integer IGNORED_MARKER = Integer.valueOf(-1);
	
	static volatile int engineCount = 0;
	private SpellCheckEngine engine;
	
	Map<String, SpellCheckResult> cache = new HashMap<String, SpellCheckResult>();
	Set<String> ignoredWords = new HashSet<String>();
	Set<String> addedWords = new HashSet<String>();
	
	/**
	 * Bumped on every added or ignored word. It makes results stamped with an older version stale.
	 */
	volatile int version = 0;
	volatile int requestCount = 0;
	
	SpellCheckListener[] listeners = new SpellCheckListener[0];
	
	final SpellCheckResult createResult(String key, int[] positions, String[] words) {
		// Read before filtering. A word added during the loop then leaves the result stale, and it
		// is refiltered on the next read.
		int projectedVersion = version;
		
		List<Integer> fpositions = new ArrayList<Integer>(positions.length);
		List<String> fwords = new ArrayList<String>(positions.length);
		// words and positions are parallel. positions must hold at least words.length entries.
		for(int i = 0; i < words.length; i++) {
			if (! addedWords.contains(words[i].toLowerCase())) {
				fpositions.add(positions[i]);
				fwords.add(words[i]);
			}
		}
		
		SpellCheckResult o = new SpellCheckResult(key, toIntArray(fpositions), fwords.toArray(EMPTY_STRINGS));
		o.version = projectedVersion;
		
		return o;
	}

	/**
	 * Rejects single characters, anything with a non-letter, and all-uppercase strings, e.g. "a",
	 * "x1", "NASA". An empty string also returns false, because 0 uppercase equals length 0.
	 */
	@SuppressWarnings("javadoc")
	static boolean isCheckableWord(String s) {
		if (s.length() == 1) {
			return false;
		}
		
		int upperCaseCount = 0;
		
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			
			if (! Character.isLetter(c)) {
				return false;
			}
			if (Character.isUpperCase(c)) {
				upperCaseCount++;
			}
		}
		
		if (upperCaseCount == s.length()) {
			return false;
		}
		
		return true;
	}
	
	private static int[] toIntArray(List<Integer> o) {
		int[] r;
		
		if (o.size() == 0) {
			r = EMPTY_INTS;
		} else {
			r = new int[o.size()];
			int i = 0;
			for(Integer j : o) {
				r[i] = j;
				i++;
			}
		}
		
		return r;
	}
	
	/**
	 * Get cached result with key. Will return null if the key is not present
	 * in the cache; an outdated result is recomputed and cached again.
	 * 
	 * @param key the key to retrieve
	 * @return The result in the cache, or null if not present
	 */
	public final SpellCheckResult getCachedResult(String key) {
		SpellCheckResult o = cache.get(key);
		
		if (o == null) {
			return null;
		} else if (version > o.version) {
			SpellCheckResult n = createResult(o.key, o.positions, o.words);
			cache.put(key, n);
			o = n;
		}
		
		return o;
	}
	
	public final void start() {
		engine.start();
	}
	
	/**
	 * Add a spell check listener. The listener will be called when suggestions
	 * for a word are ready.
	 * 
	 * @param s Spellcheck listener
	 */
	public final void addListener(SpellCheckListener s) {
		// Copy-on-write, so code iterating an older listeners array is not disturbed by an
		// addition.
		List<SpellCheckListener> o = new ArrayList<SpellCheckListener>(listeners.length + 1);
		o.addAll(Arrays.asList(listeners));
		o.add(s);
		listeners = o.toArray(new SpellCheckListener[o.size()]);
	}
	
	/**
	 * Set a new engine, starting it as necessary, and stopping the old one.
	 * @param ss a new spell engine
	 */
	public final void setEngine(SpellCheckEngine ss) {
		// The old engine's worker is woken so its wait loop sees stopped and exits. The new engine
		// is started only if the old one was running; otherwise the caller must call start.
		if (engine != null && !engine.stopped) {
			SpellCheckEngine old = engine;
			old.stopped = true;
			synchronized (old.queue) {
				old.queue.notifyAll();
			}
			old.thread = null;
			
			engine = ss;
			
			ss.start();
		} else {
			engine = ss;
		}
		
		// Ignored words were gathered from the previous engine's answers, so they are dropped with
		// it.
		ignoredWords.clear();
	}
	
	/**
	 * Request suggestions for a word.
	 * 
	 * @param word the word to check.
	 */
	public final void requestSuggestions(String word) {
		SpellRequest r = new SpellRequest(this, SpellRequest.SUGGESTIONS_REQUEST);
		r.word = word;
		SpellCheckEngine e = engine;
		// A suggestion request replaces any pending one and is served before the queue
		synchronized (e.queue) {
			e.pending = r;
			e.queue.notifyAll();
		}
	}
	
	/**
	 * Request spell check for the specified text
	 * 
	 * @param text the text to be spell checked
	 * @param key cache key to associate with this text
	 */
	public final void checkText(String text, String key) {
		SpellRequest r = new SpellRequest(this, SpellRequest.SPELLCHECK_REQUEST);
		r.key = key;
		r.text = text;
		engine.enqueue(r);
	}
	
	/**
	 * Check if the engine is running
	 * @return whether the engine is running
	 */
	public final boolean isRunning() {
		return engine.thread != null;
	}
	
	/**
	 * Remove an item from the cache.
	 * 
	 * @param key the key to remove from the cache
	 * @return The removed result (if any)
	 */
	public final SpellCheckResult removeResult(String key) {
		return cache.remove(key);
	}
	
	/**
	 * Add a word to the internal list, and the engine's word list for good measure.
	 * 
	 * @param word The word added.
	 */
	public final void addWord(String word) {
		SpellRequest r = new SpellRequest(this, SpellRequest.ADD_WORD_REQUEST);
		// The engine gets the lowercase form. recordWordAdded lowercases on its own.
		r.word = word.toLowerCase();
		engine.enqueue(r);
		
		recordWordAdded(word);
	}
	
	/**
	 * Add a word to the internal list for stuff that was ignored or added with
	 * "Add to Dictionary".
	 * 
	 * @param word The word added/ignored.
	 */
	public final void recordWordAdded(String word) {
		version++;
		
		addedWords.add(word.toLowerCase());
	}
	
	/**
	 * Set the language to be used for the dictionary.
	 * @param lang the language to be set.
	 */
	public final void checkWord(String lang) {
		engine.setLanguage(lang);
	}
}
