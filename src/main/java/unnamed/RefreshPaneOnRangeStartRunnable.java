/*
 * Runnable whose only action is asking the held freeze pane controller to refresh through
 * refreshPaneAsync.
 */
package unnamed;

public final class RefreshPaneOnRangeStartRunnable
  implements Runnable
{
  private FreezePaneController view;

  public RefreshPaneOnRangeStartRunnable(FreezePaneController controller)
  {
    this.view = controller;
  }

  @Override
  public final void run()
  {
    this.view.refreshPaneAsync();
  }
}
