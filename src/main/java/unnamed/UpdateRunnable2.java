package unnamed;

/**
 * Runnable form of clearPane, the same call as ReloadRunnable.
 */
public final class UpdateRunnable2
  implements Runnable
{
  private FreezePaneController view;

  public UpdateRunnable2(FreezePaneController controller)
  {
    this.view = controller;
  }

  @Override
  public final void run()
  {
    this.view.clearPane();
  }
}
