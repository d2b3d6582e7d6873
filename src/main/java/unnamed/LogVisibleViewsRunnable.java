/*
 * When run, writes two verbose test-point lines: the WindowViewFinder description of visible
 * views, then a fixed EULA message.
 */
package unnamed;

import com.qo.android.lormelio.LormelioDispatcherBase;

public final class LogVisibleViewsRunnable
  implements Runnable
{
  private LormelioDispatcherBase dispatcher;
  
  public LogVisibleViewsRunnable(LormelioDispatcherBase paramLormelioDispatcherBase)
  {
    this.dispatcher = paramLormelioDispatcherBase;
  }
  
  public final void run()
  {
    AppLog.logVerbose("TESTPOINT: List of visible views: " + WindowViewFinder.describeVisibleViews());
    AppLog.logVerbose("TESTPOINT: EULA is shown");
  }
}
