/*
 * Passes fling velocities to the BiScrollView's ScrollHandler and returns its answer; with no
 * handler it returns true. The byte constructor only delegates.
 */
package unnamed;

import android.view.MotionEvent;

import com.qo.android.quickpoint.BiScrollView;

public final class ScrollGestureListener
  extends SimpleGestureListener
{
  private BiScrollView scrollView;
  
  private ScrollGestureListener(BiScrollView view)
  {
    this.scrollView = view;
  }
  
  public ScrollGestureListener(BiScrollView view, byte unused)
  {
    this(view);
  }
  
  @Override
  public final boolean onFling(MotionEvent e1, float velocityX, float velocityY)
  {
    return BiScrollView.getScrollHandler(this.scrollView) != null ? BiScrollView.getScrollHandler(this.scrollView).onScroll(velocityX, velocityY) : true;
  }
}
