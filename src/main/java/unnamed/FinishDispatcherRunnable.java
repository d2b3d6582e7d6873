package unnamed;

import com.qo.android.lormelio.LormelioDispatcherBase;

public final class FinishDispatcherRunnable
  implements Runnable
{
  private LormelioDispatcherBase dispatcher;
  
  public FinishDispatcherRunnable(LormelioDispatcherBase paramLormelioDispatcherBase)
  {
    this.dispatcher = paramLormelioDispatcherBase;
  }
  
  public final void run()
  {
    this.dispatcher.finish();
  }
}
