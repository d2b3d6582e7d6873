/*
 * Tracks an inclusive visible index range and a current position. updateVisibleRange reports the
 * parts that dropped out of or entered the range to rangeListener. setCurrentPosition notifies
 * pageChangeListener only on change. Most SlideshowCallbacks methods do nothing; onProgress only
 * adjusts the stored range.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class VisibleRangeTracker
  implements SlideshowCallbacks
{
  /**
   * The pair 0 and -1 is an empty range; reset returns to it.
   */
  private int firstVisible = 0;
  private int lastVisible = -1;
  public int currentPosition = -1;
  public ViewGroup viewGroup;
  public SlideChangeListener pageChangeListener;
  public VisibleRangeListener rangeListener;
  
  public VisibleRangeTracker(ViewGroup container)
  {
    this.viewGroup = container;
  }
  
  @Override
  public final void onEnd() {}
  
  @Override
  public final void onSlideChanged(int page) {}
  
  /**
   * Moves each bound down by one when slideIndex lies before it (before or at, for lastVisible).
   * Example: range 3..6 with index 4 becomes 3..5. No listener is told.
   */
  @Override
  public final void onProgress(int slideIndex)
  {
    if (slideIndex < this.firstVisible) {
      this.firstVisible -= 1;
    }
    if (slideIndex <= this.lastVisible) {
      this.lastVisible -= 1;
    }
  }
  
  public final void reset()
  {
    updateVisibleRange(0, -1);
    setCurrentPosition(-1);
  }
  
  public final void setCurrentPosition(int position)
  {
    if ((this.currentPosition != position) && (this.pageChangeListener != null)) {
      this.pageChangeListener.onSlideChanged(position);
    }
    this.currentPosition = position;
  }
  
  @Override
  public final void onZoomChanged(int position) {}
  
  /**
   * Example: old 2..5, new 4..8 reports hidden 2..3 and shown 6..8. Starting from the empty 0..-1,
   * new 0..3 reports only shown 0..3. The new bounds are stored even without a listener.
   */
  public final void updateVisibleRange(int first, int last)
  {
    int i;
    int j;
    if (this.rangeListener != null)
    {
      if (this.firstVisible < first)
      {
        i = this.firstVisible;
        j = Math.min(this.lastVisible, first - 1);
        this.rangeListener.onRangeHidden(i, j);
      }
      if (this.lastVisible > last)
      {
        i = Math.max(last + 1, this.firstVisible);
        j = this.lastVisible;
        this.rangeListener.onRangeHidden(i, j);
      }
      if (this.firstVisible > first)
      {
        j = Math.min(this.firstVisible - 1, last);
        this.rangeListener.onRangeShown(first, j);
      }
      if (this.lastVisible < last)
      {
        i = Math.max(this.lastVisible + 1, first);
        this.rangeListener.onRangeShown(i, last);
      }
    }
    this.firstVisible = first;
    this.lastVisible = last;
  }
  
  @Override
  public final void onSlideRangeChanged(int fromIndex, int toIndex) {}
  
  @Override
  public final void onStart2() {}
  
  /**
   * Compares the tops of the first two children; fewer than two children give false.
   */
  public final boolean hasMultipleRows()
  {
    if (this.viewGroup.getChildCount() > 1)
    {
      View firstChild = this.viewGroup.getChildAt(0);
      View secondChild = this.viewGroup.getChildAt(1);
      if (firstChild.getTop() != secondChild.getTop()) {
        return true;
      }
    }
    return false;
  }
}
