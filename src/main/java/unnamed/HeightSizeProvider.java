/*
 * Computes an unscaled height into the shared cachedSize, which getSize reuses while it is nonzero
 * and multiplies by zoom. The orientation argument is never read.
 */
package unnamed;

final class HeightSizeProvider
  implements LayoutSizeProvider
{
  private PageLayoutCalculator layout;
  
  private HeightSizeProvider(PageLayoutCalculator calculator)
  {
    this.layout = calculator;
  }
  
  HeightSizeProvider(PageLayoutCalculator calculator, byte unused)
  {
    this(calculator);
  }
  
  public final int getSize(int orientation)
  {
    if (this.layout.cachedSize == 0.0F) {
      this.layout.cachedSize = getOffset(orientation);
    }
    return (int)(this.layout.cachedSize * this.layout.zoom);
  }
  
  public final int getOffset(int orientation)
  {
    // Example: short side 1080, offset 0, zoom 1 gives divisor 3 and ceil(360); with top and
    // bottom padding of 10 each the result is 340.
    float f = this.layout.zoom <= 0.66F ? 2 : this.layout.zoom >= 2.0F ? 4 : 3;
    this.layout.cachedSize = ((int)Math.ceil((this.layout.screenShortSide - this.layout.offset) / f) - this.layout.contentPadding.top - this.layout.contentPadding.bottom);
    
    return (int)this.layout.cachedSize;
  }
}
