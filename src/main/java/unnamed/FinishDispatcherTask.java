/*
 * Runnable whose only action is calling finish on the dispatcher it was constructed with.
 */
package unnamed;

import com.qo.android.lormelio.LormelioDispatcherBase;

public final class FinishDispatcherTask
  implements Runnable
{
  private LormelioDispatcherBase dispatcher;
  
  public FinishDispatcherTask(LormelioDispatcherBase activity)
  {
    this.dispatcher = activity;
  }
  
  public final void run()
  {
    this.dispatcher.finish();
  }
}
