/*
 * For each non-null view still in the timer task's list, asks the owning ZoomOverlay to post
 * visibility value 8.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;

final class HideViewsRunnable
  implements Runnable
{
  private HideViewsTimerTask task;
  
  HideViewsRunnable(HideViewsTimerTask timerTask)
  {
    this.task = timerTask;
  }
  
  public final void run()
  {
    Iterator iterator = this.task.pendingViews.iterator();
    while (iterator.hasNext())
    {
      View view = (View)iterator.next();
      if (view != null) {
        this.task.owner.postVisibility(view, 8);
      }
    }
  }
}
