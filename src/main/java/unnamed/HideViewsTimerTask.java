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
  
  HideViewsTimerTask(ZoomOverlay paramZoomOverlay, View... paramVarArgs)
  {
    this.owner = paramZoomOverlay;
    this.pendingViews = new ArrayList<View>(Arrays.asList(paramVarArgs));
  }
  
  public final void removeView(View paramView)
  {
    if (this.pendingViews.contains(paramView)) {
      this.pendingViews.remove(paramView);
    }
  }
  
  public final void run()
  {
    this.owner.zoomView.post(new HideViewsRunnable(this));
  }
}
