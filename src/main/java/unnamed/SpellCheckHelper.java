/*
 * Serves spell-check requests with the platform spell checker through two sessions, one for
 * batches of words and one for single-word suggestions. Each request is stored in pendingRequests
 * under its sequence number, which is also the TextInfo cookie. This lets the listeners find the
 * request and hand it back through handleRequest.
 */
package unnamed;

import android.content.Context;
import android.provider.UserDictionary;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import java.util.HashMap;

public final class SpellCheckHelper extends SpellCheckEngine
{
	private Context context;
	private SpellCheckerSession sentenceSession;
	private SpellCheckerSession wordSession;
	final HashMap<Integer, SpellRequest> pendingRequests = new HashMap<Integer, SpellRequest>();

	public static boolean isSpellCheckerAvailable(Context context)
	{
		TextServicesManager tsm = (TextServicesManager) context.getSystemService("textservices");
		// A null session means no spell checker is available.
		SpellCheckerSession session = tsm.newSpellCheckerSession(null, null, new NoOpSpellListener(), true);
		boolean available = session != null;

		if (available)
		{
			try
			{
				session.close();
			}
			catch (Exception e)
			{
			}
		}

		return available;
	}

	public SpellCheckHelper(SpellCheckCache delegate, Context context)
	{
		super(delegate);
		this.context = context;
		WordSuggestionsListener sentenceListener = new WordSuggestionsListener(this);
		SuggestionCollector wordsListener = new SuggestionCollector(this);
		TextServicesManager tsm = (TextServicesManager) context.getSystemService("textservices");
		this.sentenceSession = tsm.newSpellCheckerSession(null, null, sentenceListener, true);
		this.wordSession = tsm.newSpellCheckerSession(null, null, wordsListener, true);
	}

	@Override
	public final void setLanguage(String string)
	{
	}

	@Override
	protected final void onRequest(SpellRequest request)
	{
		// If either session is missing or disconnected, the request is dropped and handleRequest
		// is never called for it.
		if ((this.sentenceSession == null) || (this.wordSession == null) || (this.sentenceSession.isSessionDisconnected()) || (this.wordSession.isSessionDisconnected()))
		{
			return;
		}

		// type 0: a batch of words, each TextInfo carrying its index i, asking for one suggestion
		// each; WordSuggestionsListener receives the reply.
		if (request.type == 0)
		{
			int i = 0;
			TextInfo[] infos = new TextInfo[request.words.size()];
			for (String word : request.words)
			{
				infos[i] = new TextInfo(word, request.sequence, i);
				i++;
			}

			this.pendingRequests.put(request.sequence, request);
			this.sentenceSession.getSuggestions(infos, 1, false);
		}
		else if (request.type == 1)
		{
			this.pendingRequests.put(request.sequence, request);
			// type 1: up to 5 suggestions for one word, answered through SuggestionCollector.
			this.wordSession.getSuggestions(new TextInfo(request.word, request.sequence, 1), 5);
		}
		else if (request.type == 2)
		{
			// type 2 adds the lower-cased word to the user dictionary with frequency 100 for all
			// locales and completes the request at once. Other types are ignored.
			UserDictionary.Words.addWord(this.context, request.word.toLowerCase(), 100, 0);
			handleRequest(request);
		}
	}
}
