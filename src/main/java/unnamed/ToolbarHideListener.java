package unnamed;

import android.view.animation.Animation;

import com.qo.android.quickcommon.ui.FloatingToolbar;

/**
 * Animation listener for hiding the floating toolbar. When the animation ends it sets the toolbar
 * to View.INVISIBLE (4) and logs a test marker, and start and repeat do nothing.
 */
public final class ToolbarHideListener
  implements Animation.AnimationListener
{
  private FloatingToolbar toolbar;
  
  public ToolbarHideListener(FloatingToolbar toolbar)
  {
    this.toolbar = toolbar;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // The toolbar stays drawn until the animation finishes, and INVISIBLE keeps its layout space.
    this.toolbar.setVisibility(4);
    AppLog.logVerbose("TESTPOINT: Floating toolbar is hidden");
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation) {}
}
