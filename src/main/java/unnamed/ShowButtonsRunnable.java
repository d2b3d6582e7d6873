/*
 * Runs on the panel's handler after a match: it shows previous and next in place of OK, then sends
 * the host the previous message.
 */
package unnamed;

final class ShowButtonsRunnable implements Runnable
{
  private SearchReplacePanel panel;

  ShowButtonsRunnable(final SearchReplacePanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void run()
  {
    panel.refresh();
    panel.previous();
  }
}
