package unnamed;

import android.view.animation.Animation;

import com.qo.android.quickcommon.ui.FloatingToolbar;

/**
 * Animation listener for showing the floating toolbar. It makes the toolbar visible as the
 * animation starts, and when the animation ends it logs the visible views and a test marker.
 */
public final class ToolbarShowListener
  implements Animation.AnimationListener
{
  private FloatingToolbar toolbar;
  
  public ToolbarShowListener(FloatingToolbar toolbar)
  {
    this.toolbar = toolbar;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // describeVisibleViews is evaluated only after the show animation ends, so the toolbar is
    // included in what it lists.
    AppLog.logVerbose("TESTPOINT: List of visible views: " + WindowViewFinder.describeVisibleViews());
    AppLog.logVerbose("TESTPOINT: Floating toolbar is shown");
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation)
  {
    // 0 is View.VISIBLE, set at the start so the animation is seen on screen.
    this.toolbar.setVisibility(0);
  }
}
