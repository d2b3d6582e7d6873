/*
 * Keeps a list of views, and when the timer fires, posts a HideViewsRunnable to the owner's
 * zoomView to process them.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimerTask;

final class HideViewsTimerTask
  extends TimerTask
{
  ArrayList<View> pendingViews;
  final ZoomOverlay owner;
  
  HideViewsTimerTask(ZoomOverlay zoomOverlay, View... views)
  {
    this.owner = zoomOverlay;
    // Copied into an ArrayList because Arrays.asList is fixed-size and removeView must be able to
    // remove entries.
    this.pendingViews = new ArrayList<View>(Arrays.asList(views));
  }
  
  public final void removeView(View view)
  {
    if (this.pendingViews.contains(view)) {
      this.pendingViews.remove(view);
    }
  }
  
  public final void run()
  {
    this.owner.zoomView.post(new HideViewsRunnable(this));
  }
}
