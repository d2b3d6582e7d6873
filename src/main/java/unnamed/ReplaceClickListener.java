/*
 * Handles the replace button: both fields are read and normalized, and empty search text or null
 * replace text ends the click. Otherwise the host is notified and replaceOnce checks the selected
 * cell; on a match it searches on for the next one in its own thread.
 */
package unnamed;

import android.view.View;

final class ReplaceClickListener implements View.OnClickListener
{
  private SearchReplacePanel panel;
  
  private InputMethodHelper keyboardHelper;

  ReplaceClickListener(final SearchReplacePanel panel, final InputMethodHelper keyboardHelper)
  {
    this.panel = panel;
    this.keyboardHelper = keyboardHelper;
  }

  @Override
  public final void onClick(View view)
  {
    keyboardHelper.hideKeyboard(panel.replaceField);
    String searchText = panel.searchField.getText().toString();
    String replaceText = panel.replaceField.getText().toString();
    
    searchText = WordBoundaries.normalize(searchText);
    replaceText = WordBoundaries.normalize(replaceText);
    if (searchText == null || searchText.length() == 0 || replaceText == null)
    {
      return;
    }

    panel.NotifyHostOpened();
    
    panel.replacer.replaceOnce(searchText, replaceText);
  }
}
