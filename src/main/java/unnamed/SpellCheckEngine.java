package unnamed;

import java.util.LinkedList;

/**
 * Engine that checks spelling
 *
 */
public abstract class SpellCheckEngine {
	
	Thread thread;
	SpellCheckCache spellChecker;
	
	/**
	 * The queue also serves as the monitor for pending and stopped, so every change to them must
	 * notify on it.
	 */
	final LinkedList<SpellRequest> queue;
	volatile boolean stopped;
	/**
	 * A single slot. A newer suggestion request overwrites an unserved older one, and the worker
	 * takes it before anything queued.
	 */
	volatile SpellRequest pending;
	
	private final int engineId;
	
	/**
	 * Create the spellcheck engine.
	 * @param s The SpellChecker object for the engine
	 */
	public SpellCheckEngine(SpellCheckCache s) {
		this.spellChecker = s;
		this.queue = new LinkedList<SpellRequest>();
		this.stopped = false;
		this.pending = null;
		
		this.engineId = SpellCheckCache.engineCount++;
	}
	
	/**
	 * Start the spellchecking engine
	 */
	public final void start() {
		// A second start throws. Restarting needs thread to be null again.
		if (thread != null) {
			throw new IllegalStateException("SpellCheckEngine is already started!");
		}
		
		thread = new Thread(new SpellCheckWorker(this));
		thread.setName("SpellCheck-" + this.engineId);
		stopped = false;
		thread.start();
	}
	
	/**
	 * Called by the worker thread for each request taken from the queue.
	 * @param o The spell request object
	 */
	protected void onRequest(SpellRequest o) {}
	
	/**
	 * Set the language of the dictionary.
	 * @param lang the name of the language
	 */
	public abstract void setLanguage(String lang);
	
	/**
	 * Queue a request for the engine.
	 * @param r spellrequest to be processed.
	 */
	public final void enqueue(SpellRequest r) {
		synchronized (queue) {
			queue.add(r);
			// Wakes the worker blocked in queue.wait.
			queue.notifyAll();
		}
	}
	
	/**
	 * Finish a request: cache the spell check result or pass the suggestions
	 * to the listeners.
	 * @param req the processed request
	 */
	protected final void handleRequest(SpellRequest req) {
		SpellCheckCache sc = this.spellChecker;
		
		if (req.type == SpellRequest.SPELLCHECK_REQUEST) {
			
			int[] positions = SpellCheckCache.EMPTY_INTS;
			String[] words = SpellCheckCache.EMPTY_STRINGS;
			
			// Arrays are sized by wordCount, which must equal the number of non-marker entries. If
			// it is smaller, the copy overflows; if larger, trailing entries stay null.
			if (req.wordCount > 0) {
				positions = new int[req.wordCount];
				words = new String[req.wordCount];
			}
			
			for(int i = 0, j = 0; i < req.positions.size(); i++) {
				// Accepted words are remembered in lowercase as ignored and left out of the
				// result.
				if (req.positions.get(i).equals(SpellCheckCache.IGNORED_MARKER)) {
					this.spellChecker.ignoredWords.add(req.words.get(i).toLowerCase());
				} else {
					positions[j] = req.positions.get(i);
					words[j] = req.words.get(i);
					j++;
				}
			}
			
			// createResult drops words added since the request was parsed.
			SpellCheckResult r = sc.createResult(req.key, positions, words);
			
			sc.cache.put(r.key, r);
			
			String key = req.key;
			return;
		} else if (req.type == SpellRequest.SUGGESTIONS_REQUEST) {
			for(SpellCheckListener ss : sc.listeners) {
				ss.onCheckComplete(req.word, req.suggestions);
			}
			
			return;
		} else if (req.type == SpellRequest.ADD_WORD_REQUEST) {
			String word = req.word;
		}
		
		return;
	}
	
}
