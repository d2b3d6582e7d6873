package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public final class PageLayoutCalculator
{
  public Rect contentPadding = new Rect();
  
  public Rect margins = new Rect();
  public LayoutSizeProvider headerSizer = new HeaderSizeProvider(this, (byte)0);
  public LayoutSizeProvider widthSizer = new WidthSizeProvider(this, (byte)0);
  public LayoutSizeProvider heightSizer = new HeightSizeProvider(this, (byte)0);
  public LayoutSizeProvider footerSizer = new FooterSizeProvider(this, (byte)0);
  public float zoom;
  float cachedSize;
  public int scrollOffsetX;
  public int scrollOffsetY;
  int offset;
  int screenShortSide;
  int screenLongSide;
  
  public PageLayoutCalculator(Context paramContext)
  {
    updateScreenSize(paramContext);
  }
  
  public final void updateOffset(int paramInt1, int paramInt2)
  {
    int i = Math.max(paramInt1, paramInt2);
    int j = Math.min(paramInt1, paramInt2);
    if (i != this.screenLongSide) {
      this.offset = (this.screenLongSide - i);
    } else {
      this.offset = (this.screenShortSide - j);
    }
  }
  
  public final void updateScreenSize(Context paramContext)
  {
    DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
    this.screenShortSide = Math.min(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
    this.screenLongSide = Math.max(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
  }
}
