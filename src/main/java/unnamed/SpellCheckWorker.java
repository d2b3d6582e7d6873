package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.wintertree.ssce.StringWordParser;
import com.wintertree.ssce.WordParser;

/**
 * Body of an engine's worker thread, looping until the engine is stopped. Under the queue's
 * monitor it waits for a pending suggestion request or a queued one, taking the pending one first.
 * For a spell check request it parses the text into checkable words not yet added, with their
 * cursor positions, and caches a first result that also drops ignored words. Every request is then
 * passed to engine.onRequest.
 */
final class SpellCheckWorker implements Runnable {
	
	private SpellCheckEngine engine;
	
	SpellCheckWorker(SpellCheckEngine e) {
		this.engine = e;
	}
	
	@Override
	public final void run() {
		while(! engine.stopped) {
			SpellRequest req;
			
			synchronized (engine.queue) {
				// Waits in a loop, since wait can return early and interrupts are swallowed; the
				// stopped check after it ends the thread.
				while (! engine.stopped && engine.queue.size() == 0 && engine.pending == null) {
					try {
						engine.queue.wait();
					} catch (InterruptedException e) {
						// nothing
					}
				}
				
				if (engine.stopped) {
					return;
				}
				
				req = engine.pending;
				if (req != null) {
					engine.pending = null;
				} else {
					req = engine.queue.remove(0);
				}
			}
			
			if (req.type == SpellRequest.SPELLCHECK_REQUEST) {
				SpellCheckCache sc = engine.spellChecker;
				{
					// Get the words
					List<String> fwords = new ArrayList<String>();
					List<Integer> fpositions = new ArrayList<Integer>();
					
					WordParser s = new StringWordParser(req.text);
					while(s.hasMoreElements()) {
						String word = s.getWord();
						
						if (SpellCheckCache.isCheckableWord(word)) {
							if (! sc.addedWords.contains(word.toLowerCase())) {
								fwords.add(word);
								// Records the parser cursor before nextWord advances it, so each
								// position pairs with the word at the same index.
								fpositions.add(s.getCursor());
							}
						}
						
						s.nextWord();
					}
					
					req.words = fwords;
					req.positions = fpositions;
				}
				
				List<Integer> positions = new ArrayList<Integer>();
				List<String> words = new ArrayList<String>();
				
				for(int i = 0; i < req.positions.size(); i++) {
					String word = req.words.get(i);
					
					if (! sc.ignoredWords.contains(word.toLowerCase())) {
						if (! sc.addedWords.contains(word.toLowerCase())) {
							positions.add(req.positions.get(i));
							words.add(word);
						}
					}
				}
				
				int[] fpositions = new int[positions.size()];
				for(int i = 0; i < fpositions.length; i++) {
					fpositions[i] = positions.get(i);
				}
				
				// Cached before onRequest runs so a result exists for the key at once;
				// handleRequest later stores another under the same key.
				SpellCheckResult r = sc.createResult(req.key, fpositions, words.toArray(new String[words.size()]));
				
				sc.cache.put(r.key, r);
				
				String key = req.key;
			}
			
			
			engine.onRequest(req);
		}
	}
}
