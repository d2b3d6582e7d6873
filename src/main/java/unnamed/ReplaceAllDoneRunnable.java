/*
 * Updates the panel on its handler after replace progress: previous and next replace OK, and the
 * host gets the previous message. A toast naming the count is shown only when more than one cell
 * changed, so counts of 0 or 1 show none.
 */
package unnamed;

import android.widget.Toast;

final class ReplaceAllDoneRunnable implements Runnable
{
  private SearchReplacePanel panel;
  
  private int matchCount;

  ReplaceAllDoneRunnable(final SearchReplacePanel panel, final int matchCount)
  {
    this.panel = panel;
    this.matchCount = matchCount;
  }

  @Override
  public final void run()
  {
    this.panel.refresh();
    this.panel.previous();
    
    if (this.matchCount > 1)
    {
      SearchReplacePanel panel = this.panel;
      int matchCount = this.matchCount;
      String message = panel.activity.getString(ResourceIds.string("dlg_replace_all_complete"), Integer.toString(matchCount));
      ToastCompat.makeTextToast(panel.activity, message, Toast.LENGTH_LONG).show();
    }
  }
}
