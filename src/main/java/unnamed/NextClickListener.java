/*
 * Handles the next button: it hides the keyboard for the search field, then starts a forward
 * search through the panel's findNext.
 */
package unnamed;

import android.view.View;

final class NextClickListener implements View.OnClickListener
{
  private SearchReplacePanel panel;
  
  private InputMethodHelper keyboardHelper;

  NextClickListener(final SearchReplacePanel panel, final InputMethodHelper keyboardHelper)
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
