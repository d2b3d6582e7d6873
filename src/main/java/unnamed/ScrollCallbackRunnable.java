/*
 * When run, gets the scroll view's callback through BiScrollView.getScrollCallback and calls
 * onScrollStopped if one is set. The byte constructor only delegates.
 */
package unnamed;

import com.qo.android.quickpoint.BiScrollView;

public final class ScrollCallbackRunnable
  implements Runnable
{
  private BiScrollView scrollView;
  
  private ScrollCallbackRunnable(BiScrollView view)
  {
    this.scrollView = view;
  }
  
  public ScrollCallbackRunnable(BiScrollView view, byte unused)
  {
    this(view);
  }
  
  public final void run()
  {
    if (BiScrollView.getScrollCallback(this.scrollView) != null) {
      BiScrollView.getScrollCallback(this.scrollView).onScrollStopped();
    }
  }
}
