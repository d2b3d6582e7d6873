/*
 * Runnable that calls updatePane on the held freeze pane controller each time it runs.
 */
package unnamed;

public final class RedrawRunnable
  implements Runnable
{
  private FreezePaneController view;

  public RedrawRunnable(FreezePaneController controller)
  {
    this.view = controller;
  }

  @Override
  public final void run()
  {
    this.view.updatePane();
  }
}
