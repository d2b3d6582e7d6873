package unnamed;

import com.qo.android.lormelio.LormelioDispatcherBase;

public final class FinishDispatcherTask
  implements Runnable
{
  private LormelioDispatcherBase dispatcher;
  
  public FinishDispatcherTask(LormelioDispatcherBase paramLormelioDispatcherBase)
  {
    this.dispatcher = paramLormelioDispatcherBase;
  }
  
  public final void run()
  {
    this.dispatcher.finish();
  }
}
