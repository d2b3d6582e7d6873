/*
 * Handles the search field's keyboard action key: a search action hides the keyboard and runs
 * findNext, and the action is reported as consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
  private SearchReplacePanel panel;
  
  private InputMethodHelper keyboardHelper;

  SearchEditorActionListener(final SearchReplacePanel panel, final InputMethodHelper keyboardHelper)
  {
    this.panel = panel;
    this.keyboardHelper = keyboardHelper;
  }
  
  @Override
  public final boolean onEditorAction(TextView view, final int actionId, KeyEvent keyEvent)
  {
    boolean result = false;
    
    if (actionId == EditorInfo.IME_ACTION_SEARCH)
    {
      keyboardHelper.hideKeyboard(panel.searchField);
      panel.findNext();
      result = true;
    }
    else
    {
      if (actionId == EditorInfo.IME_ACTION_NEXT)
      {
        // consume "next" while the replace content is hidden
        if (!this.panel.replacePanel.isContentVisible())
        {
          result = true;
        }
      }
    }
    
    return result;
  }

}
