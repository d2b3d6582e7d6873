/*
 * Applies the visibility value fixed at construction to the target view whenever it is run.
 */
package unnamed;

import android.view.View;

final class VisibilityRunnable
  implements Runnable
{
  private ZoomOverlay owner;
  private View view;
  private int visibility;
  
  VisibilityRunnable(ZoomOverlay zoomOverlay, View targetView, int newVisibility)
  {
    this.owner = zoomOverlay;
    this.view = targetView;
    this.visibility = newVisibility;
  }
  
  public final void run()
  {
    this.view.setVisibility(this.visibility);
  }
}
