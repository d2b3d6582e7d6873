/*
 * Handles the previous button: it hides the keyboard for the search field, then starts a backward
 * search on its own thread, which is skipped while a search is already running.
 */
package unnamed;

import android.view.View;

final class PrevClickListener implements View.OnClickListener
{
  private SearchReplacePanel panel;
  
  private InputMethodHelper keyboardHelper;

  PrevClickListener(final SearchReplacePanel panel, final InputMethodHelper keyboardHelper)
  {
    this.panel = panel;
    this.keyboardHelper = keyboardHelper;
  }

  @Override
  public final void onClick(View view)
  {
	  keyboardHelper.hideKeyboard(panel.searchField);
	  
	  panel.startBackgroundSearch();
  }
}
