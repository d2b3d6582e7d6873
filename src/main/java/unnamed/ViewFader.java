package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Fades a named set of views in or out together, with a one-second alpha animation. Only views
 * whose recorded original visibility is VISIBLE (0) are changed. The shown flag turns repeated
 * show or hide calls into no-ops.
 */
public class ViewFader
{
  /**
   * Views are keyed by name. Each view here needs an entry in originalVisibility, or show and hide
   * throw while unboxing a null.
   */
  public final HashMap<String, View> views = new HashMap();
  private final HashMap<View, Integer> originalVisibility = new HashMap();
  public boolean shown = false;
  
  private static void animateVisibility(View view, int visibility, float fromAlpha, float toAlpha)
  {
    AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
    animation.setDuration(1000L);
    view.startAnimation(animation);
    // The visibility is set at once. The alpha animation still plays over it, so a hidden view
    // fades out rather than vanishing.
    view.setVisibility(visibility);
  }
  
  public final void hide()
  {
    if (!this.shown) {
      return;
    }
    Iterator iterator = this.views.values().iterator();
    while (iterator.hasNext())
    {
      View view = (View)iterator.next();
      if (this.originalVisibility.get(view).intValue() == 0) {
        // Views that are already INVISIBLE (4) are not animated again.
        if (view.getVisibility() != 4) {
          animateVisibility(view, 4, 1.0F, 0.0F);
        }
      }
    }
    this.shown = false;
  }
  
  public final void show()
  {
    if (this.shown) {
      return;
    }
    Iterator iterator = this.views.values().iterator();
    while (iterator.hasNext())
    {
      View view = (View)iterator.next();
      if (this.originalVisibility.get(view).intValue() == 0) {
        // Only views that are not already VISIBLE fade in.
        if (view.getVisibility() != 0) {
          animateVisibility(view, 0, 0.0F, 1.0F);
        }
      }
    }
    this.shown = true;
  }
}
