/*
 * Handles the OK button shown before a first match: it hides the keyboard for the search field and
 * starts a forward search through findNext.
 */
package unnamed;

import android.view.View;

final class SearchOkClickListener implements View.OnClickListener
{
  private SearchReplacePanel panel;
  
  private InputMethodHelper keyboardHelper;

  SearchOkClickListener(final SearchReplacePanel panel, final InputMethodHelper keyboardHelper)
  {
    this.panel = panel;
    this.keyboardHelper = keyboardHelper;
  }

  @Override
  public final void onClick(View view)
  {
	keyboardHelper.hideKeyboard(panel.searchField);
    
    panel.findNext();
  }
}
