package unnamed;

import android.view.View;

import java.util.Iterator;

final class HideViewsRunnable
  implements Runnable
{
  private HideViewsTimerTask task;
  
  HideViewsRunnable(HideViewsTimerTask paramHideViewsTimerTask)
  {
    this.task = paramHideViewsTimerTask;
  }
  
  public final void run()
  {
    Iterator localIterator = this.task.pendingViews.iterator();
    while (localIterator.hasNext())
    {
      View localView = (View)localIterator.next();
      if (localView != null) {
        this.task.owner.postVisibility(localView, 8);
      }
    }
  }
}
