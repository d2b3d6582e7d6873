/*
 * Handles results for a batch of words: entries the checker does not flag are marked ignored in
 * the request, and the request completes with the count of words left.
 */
package unnamed;

import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;

final class WordSuggestionsListener implements SpellCheckerSession.SpellCheckerSessionListener
{
	private SpellCheckHelper owner;

	WordSuggestionsListener(SpellCheckHelper owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results)
	{
	}

	@Override
	public final void onGetSuggestions(SuggestionsInfo[] suggestionsInfos)
	{
		if ((suggestionsInfos == null) || (suggestionsInfos.length == 0))
		{
			return;
		}

		int cookie = suggestionsInfos[0].getCookie();
		SpellRequest request = this.owner.pendingRequests.remove(cookie);
		if (request == null)
		{
			return;
		}

		int realCount = request.words.size();
		for (int i = 0; i < suggestionsInfos.length; i++)
		{
			SuggestionsInfo info = suggestionsInfos[i];
			// 0x2 is the platform's looks-like-typo attribute, so only words flagged as typos keep
			// their positions.
			boolean isValid = (info.getSuggestionsAttributes() & 0x2) != 0;
			if (isValid)
				continue;

			// Result i is taken to belong to the word at index i of the batch.
			request.positions.set(i, SpellCheckCache.IGNORED_MARKER);
			realCount--;
		}

		request.wordCount = realCount;
		this.owner.handleRequest(request);
	}
}
