/*
 * Calls setFeatureInt(5, -2) on the opener activity's window. ActivityKillThread posts it to the
 * decor view.
 */
package unnamed;

final class ProgressIndicatorReset
  implements Runnable
{
  private ActivityKillThread thread;
  
  ProgressIndicatorReset(ActivityKillThread killThread)
  {
    this.thread = killThread;
  }
  
  public final void run()
  {
    this.thread.opener.activity.getWindow().setFeatureInt(5, -2);
  }
}
