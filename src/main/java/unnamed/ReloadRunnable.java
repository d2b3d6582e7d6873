/*
 * Runnable that calls clearPane on the held freeze pane controller when run.
 */
package unnamed;

public final class ReloadRunnable
  implements Runnable
{
  private FreezePaneController view;

  public ReloadRunnable(FreezePaneController controller)
  {
    this.view = controller;
  }

  @Override
  public final void run()
  {
    this.view.clearPane();
  }
}
