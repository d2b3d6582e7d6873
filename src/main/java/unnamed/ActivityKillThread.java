/*
 * Runs the opener's killRunningApps on its own thread. When a callback was given, it then runs the
 * callback on that same thread and posts a ProgressIndicatorReset to the activity's decor view; a
 * failed post is only logged.
 */
package unnamed;

final class ActivityKillThread
  extends Thread
{
  final DocumentOpener opener;
  private Runnable callback;
  
  ActivityKillThread(DocumentOpener documentOpener, Runnable afterKill)
  {
    super("RIPThread");
    this.opener = documentOpener;
    this.callback = afterKill;
  }
  
  public final void run()
  {
    this.opener.killRunningApps();
    if (this.callback != null)
    {
      this.callback.run();
      try
      {
        this.opener.activity.getWindow().getDecorView().post(new ProgressIndicatorReset(this));
      }
      catch (Exception e)
      {
        AppLog.logException("RIP view post failed: ", e);
      }
    }
  }
}
