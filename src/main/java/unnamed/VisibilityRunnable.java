package unnamed;

import android.view.View;

final class VisibilityRunnable
  implements Runnable
{
  private ZoomOverlay owner;
  private View view;
  private int visibility;
  
  VisibilityRunnable(ZoomOverlay paramZoomOverlay, View paramView, int paramInt)
  {
    this.owner = paramZoomOverlay;
    this.view = paramView;
    this.visibility = paramInt;
  }
  
  public final void run()
  {
    this.view.setVisibility(this.visibility);
  }
}
