package unnamed;

final class ActivityKillThread
  extends Thread
{
  final DocumentOpener opener;
  private Runnable callback;
  
  ActivityKillThread(DocumentOpener paramDocumentOpener, Runnable paramRunnable)
  {
    super("RIPThread");
    this.opener = paramDocumentOpener;
    this.callback = paramRunnable;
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
      catch (Exception localException)
      {
        AppLog.logException("RIP view post failed: ", localException);
      }
    }
  }
}
