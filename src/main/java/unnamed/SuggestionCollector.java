package unnamed;

import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;

/**
 * Handles the suggestions for a single-word request.
 */
final class SuggestionCollector
  implements SpellCheckerSession.SpellCheckerSessionListener
{
  private SpellCheckHelper owner;

  SuggestionCollector(SpellCheckHelper paramSpellCheckHelper)
  {
    this.owner = paramSpellCheckHelper;
  }

  @Override
  public final void onGetSentenceSuggestions(SentenceSuggestionsInfo[] paramArrayOfSentenceSuggestionsInfo)
  {
  }

  @Override
  public final void onGetSuggestions(SuggestionsInfo[] paramArrayOfSuggestionsInfo)
  {
    if ((paramArrayOfSuggestionsInfo == null) || (paramArrayOfSuggestionsInfo.length == 0))
      return;
    int i = paramArrayOfSuggestionsInfo[0].getCookie();
    // Removing the request means a repeated callback for the same cookie is ignored.
    SpellRequest localSpellRequest = this.owner.pendingRequests.remove(Integer.valueOf(i));
    if (localSpellRequest != null)
    {
      // Math.max turns a negative count into an empty array, and the loop then runs zero times.
      String[] arrayOfString = new String[Math.max(0, paramArrayOfSuggestionsInfo[0].getSuggestionsCount())];
      for (int j = 0; j < paramArrayOfSuggestionsInfo[0].getSuggestionsCount(); j++)
        arrayOfString[j] = paramArrayOfSuggestionsInfo[0].getSuggestionAt(j);
      localSpellRequest.suggestions = arrayOfString;
      this.owner.handleRequest(localSpellRequest);
    }
  }
}
