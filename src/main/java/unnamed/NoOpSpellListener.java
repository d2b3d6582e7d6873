/*
 * Listener that discards all spell-checker results; it only gives isSpellCheckerAvailable a
 * listener for its throwaway probe session.
 */
package unnamed;

import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;

final class NoOpSpellListener
  implements SpellCheckerSession.SpellCheckerSessionListener
{
  @Override
  public final void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results)
  {
  }

  @Override
  public final void onGetSuggestions(SuggestionsInfo[] results)
  {
  }
}
