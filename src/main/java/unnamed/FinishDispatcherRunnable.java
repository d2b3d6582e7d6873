/*
 * A Runnable that calls finish on the dispatcher activity it was built with, each time it runs.
 */
package unnamed;

import com.qo.android.lormelio.LormelioDispatcherBase;

public final class FinishDispatcherRunnable
  implements Runnable
{
  private LormelioDispatcherBase dispatcher;
  
  public FinishDispatcherRunnable(LormelioDispatcherBase activity)
  {
    this.dispatcher = activity;
  }
  
  public final void run()
  {
    this.dispatcher.finish();
  }
}
