package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class VisibleRangeTracker
  implements SlideshowCallbacks
{
  private int firstVisible = 0;
  private int lastVisible = -1;
  public int currentPosition = -1;
  public ViewGroup viewGroup;
  public SlideChangeListener pageChangeListener;
  public VisibleRangeListener rangeListener;
  
  public VisibleRangeTracker(ViewGroup paramViewGroup)
  {
    this.viewGroup = paramViewGroup;
  }
  
  @Override
  public final void onEnd() {}
  
  @Override
  public final void onSlideChanged(int paramInt) {}
  
  @Override
  public final void onProgress(int paramInt)
  {
    if (paramInt < this.firstVisible) {
      this.firstVisible -= 1;
    }
    if (paramInt <= this.lastVisible) {
      this.lastVisible -= 1;
    }
  }
  
  public final void reset()
  {
    updateVisibleRange(0, -1);
    setCurrentPosition(-1);
  }
  
  public final void setCurrentPosition(int paramInt)
  {
    if ((this.currentPosition != paramInt) && (this.pageChangeListener != null)) {
      this.pageChangeListener.onSlideChanged(paramInt);
    }
    this.currentPosition = paramInt;
  }
  
  @Override
  public final void onZoomChanged(int paramInt) {}
  
  public final void updateVisibleRange(int paramInt1, int paramInt2)
  {
    int i;
    int j;
    if (this.rangeListener != null)
    {
      if (this.firstVisible < paramInt1)
      {
        i = this.firstVisible;
        j = Math.min(this.lastVisible, paramInt1 - 1);
        this.rangeListener.onRangeHidden(i, j);
      }
      if (this.lastVisible > paramInt2)
      {
        i = Math.max(paramInt2 + 1, this.firstVisible);
        j = this.lastVisible;
        this.rangeListener.onRangeHidden(i, j);
      }
      if (this.firstVisible > paramInt1)
      {
        j = Math.min(this.firstVisible - 1, paramInt2);
        this.rangeListener.onRangeShown(paramInt1, j);
      }
      if (this.lastVisible < paramInt2)
      {
        i = Math.max(this.lastVisible + 1, paramInt1);
        this.rangeListener.onRangeShown(i, paramInt2);
      }
    }
    this.firstVisible = paramInt1;
    this.lastVisible = paramInt2;
  }
  
  @Override
  public final void onSlideRangeChanged(int paramInt1, int paramInt2) {}
  
  @Override
  public final void onStart2() {}
  
  public final boolean hasMultipleRows()
  {
    if (this.viewGroup.getChildCount() > 1)
    {
      View localView1 = this.viewGroup.getChildAt(0);
      View localView2 = this.viewGroup.getChildAt(1);
      if (localView1.getTop() != localView2.getTop()) {
        return true;
      }
    }
    return false;
  }
}
