package unnamed;

/**
 * Runnable form of refreshPaneAsync on the given freeze pane controller.
 */
public final class ScrollToStartRunnable
  implements Runnable
{
  private FreezePaneController view;

  public ScrollToStartRunnable(FreezePaneController controller)
  {
    this.view = controller;
  }

  @Override
  public final void run()
  {
    this.view.refreshPaneAsync();
  }
}
