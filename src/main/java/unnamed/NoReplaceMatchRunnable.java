/*
 * Runs on the panel's handler when a single replace finds no match: it shows a long toast, then
 * sends the panel's previous message to the host.
 */
package unnamed;

import android.widget.Toast;

final class NoReplaceMatchRunnable implements Runnable
{
  private SearchReplacePanel panel;

  NoReplaceMatchRunnable(final SearchReplacePanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void run()
  {

    ToastCompat.makeText( panel.activity, ResourceIds.string("dlg_no_replace_occurrence_found"), Toast.LENGTH_LONG).show();

    this.panel.previous();
  }
}
