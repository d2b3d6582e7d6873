package unnamed;

import com.qo.android.quickpoint.BiScrollView;

public final class ScrollCallbackRunnable
  implements Runnable
{
  private BiScrollView scrollView;
  
  private ScrollCallbackRunnable(BiScrollView paramBiScrollView)
  {
    this.scrollView = paramBiScrollView;
  }
  
  public ScrollCallbackRunnable(BiScrollView paramBiScrollView, byte paramByte)
  {
    this(paramBiScrollView);
  }
  
  public final void run()
  {
    if (BiScrollView.getScrollCallback(this.scrollView) != null) {
      BiScrollView.getScrollCallback(this.scrollView).onScrollStopped();
    }
  }
}
