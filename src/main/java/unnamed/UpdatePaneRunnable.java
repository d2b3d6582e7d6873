/*
 * Runnable that calls updatePane on the held freeze pane controller each time it runs.
 */
package unnamed;

public final class UpdatePaneRunnable
  implements Runnable
{
  private FreezePaneController view;

  public UpdatePaneRunnable(FreezePaneController controller)
  {
    this.view = controller;
  }

  @Override
  public final void run()
  {
    this.view.updatePane();
  }
}
