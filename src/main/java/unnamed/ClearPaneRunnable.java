/*
 * Runnable that calls clearPane on the held freeze pane controller each time it runs.
 */
package unnamed;

public final class ClearPaneRunnable
  implements Runnable
{
  private FreezePaneController view;

  public ClearPaneRunnable(FreezePaneController controller)
  {
    this.view = controller;
  }

  @Override
  public final void run()
  {
    this.view.clearPane();
  }
}
