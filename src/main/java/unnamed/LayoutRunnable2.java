package unnamed;

/**
 * Runnable form of updatePane, the same call as RedrawRunnable.
 */
public final class LayoutRunnable2
  implements Runnable
{
  private FreezePaneController view;

  public LayoutRunnable2(FreezePaneController controller)
  {
    this.view = controller;
  }

  @Override
  public final void run()
  {
    this.view.updatePane();
  }
}
