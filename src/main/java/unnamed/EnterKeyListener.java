/*
 * Turns an Enter key press in the search field into a search, choosing the way in by which search
 * button the bar currently shows.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener
{
  private SearchReplacePanel panel;

  EnterKeyListener(final SearchReplacePanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent keyEvent)
  {
    boolean handled = false;
    // Only the key-down of Enter counts. OK is tried first because it is the button shown before a
    // match. False is returned for any other key, so it keeps its default handling.
    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
    {
      if (this.panel.searchOkButton.getVisibility() == View.VISIBLE && this.panel.searchOkButton.isEnabled())
      {
        this.panel.findNext();
        handled = true;
      }
      else if (this.panel.nextButton.getVisibility() == View.VISIBLE && this.panel.nextButton.isEnabled())
      {
        // Goes through the next button's own listener, which hides the keyboard before calling
        // findNext.
        this.panel.findNextListener.onClick(this.panel.nextButton);
        handled = true;
      }
    }
    return handled;
  }
}
