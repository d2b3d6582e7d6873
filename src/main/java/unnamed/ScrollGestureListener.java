package unnamed;

import android.view.MotionEvent;

import com.qo.android.quickpoint.BiScrollView;

public final class ScrollGestureListener
  extends SimpleGestureListener
{
  private BiScrollView scrollView;
  
  private ScrollGestureListener(BiScrollView paramBiScrollView)
  {
    this.scrollView = paramBiScrollView;
  }
  
  public ScrollGestureListener(BiScrollView paramBiScrollView, byte paramByte)
  {
    this(paramBiScrollView);
  }
  
  @Override
  public final boolean onFling(MotionEvent paramMotionEvent, float paramFloat1, float paramFloat2)
  {
    return BiScrollView.getScrollHandler(this.scrollView) != null ? BiScrollView.getScrollHandler(this.scrollView).onScroll(paramFloat1, paramFloat2) : true;
  }
}
