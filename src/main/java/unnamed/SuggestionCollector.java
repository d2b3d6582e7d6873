/*
 * Receives single-word suggestions, matches them to the pending request by cookie, stores them as
 * request.suggestions and completes the request.
 */
package unnamed;

import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;

final class SuggestionCollector
  implements SpellCheckerSession.SpellCheckerSessionListener
{
  private SpellCheckHelper owner;

  SuggestionCollector(SpellCheckHelper helper)
  {
    this.owner = helper;
  }

  @Override
  public final void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results)
  {
  }

  @Override
  public final void onGetSuggestions(SuggestionsInfo[] results)
  {
    if ((results == null) || (results.length == 0))
      return;
    // Only the first result is read, and its cookie is the request sequence. A request that was
    // already removed is skipped.
    int i = results[0].getCookie();
    SpellRequest request = this.owner.pendingRequests.remove(Integer.valueOf(i));
    if (request != null)
    {
      // Math.max stops a negative count from producing a negative array size; the loop then copies
      // nothing.
      String[] arrayOfString = new String[Math.max(0, results[0].getSuggestionsCount())];
      for (int j = 0; j < results[0].getSuggestionsCount(); j++)
        arrayOfString[j] = results[0].getSuggestionAt(j);
      request.suggestions = arrayOfString;
      this.owner.handleRequest(request);
    }
  }
}
