package unnamed;

/**
 * Runnable form of refreshPaneAsync on the given freeze pane controller.
 */
public final class ScrollToEndRunnable
  implements Runnable
{
  private FreezePaneController view;

  public ScrollToEndRunnable(FreezePaneController controller)
  {
    this.view = controller;
  }

  @Override
  public final void run()
  {
    this.view.refreshPaneAsync();
  }
}
