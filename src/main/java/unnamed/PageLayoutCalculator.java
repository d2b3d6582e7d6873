/*
 * Holds screen sides, zoom, margins, padding and the shared cachedSize, plus four
 * LayoutSizeProvider objects that read these fields back. The constructor reads the display
 * metrics so the sides are set before any provider runs.
 */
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
  
  public PageLayoutCalculator(Context context)
  {
    updateScreenSize(context);
  }
  
  /**
   * Example on a 1080x1920 screen: a 1080x1800 area differs on the long side, so offset is 120. A
   * 1000x1920 area matches it, so offset is 1080-1000 = 80.
   */
  public final void updateOffset(int width, int height)
  {
    int i = Math.max(width, height);
    int j = Math.min(width, height);
    if (i != this.screenLongSide) {
      this.offset = (this.screenLongSide - i);
    } else {
      this.offset = (this.screenShortSide - j);
    }
  }
  
  public final void updateScreenSize(Context context)
  {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    this.screenShortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
    this.screenLongSide = Math.max(metrics.widthPixels, metrics.heightPixels);
  }
}
