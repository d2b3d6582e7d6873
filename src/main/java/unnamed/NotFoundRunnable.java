/*
 * Runs on the panel's handler when a search is exhausted: it shows a long not-found toast, logs a
 * verbose test point and sends the panel's previous message to the host.
 */
package unnamed;

import android.widget.Toast;

final class NotFoundRunnable implements Runnable
{
  private SearchReplacePanel panel;

  NotFoundRunnable(final SearchReplacePanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void run()
  {

    ToastCompat.makeText( panel.activity, ResourceIds.string("dlg_no_occurrence_found"), Toast.LENGTH_LONG).show();
    AppLog.logVerbose("TESTPOINT: text not found");
    this.panel.previous();
  }
}
