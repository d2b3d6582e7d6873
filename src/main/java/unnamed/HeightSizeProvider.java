package unnamed;

final class HeightSizeProvider
  implements LayoutSizeProvider
{
  private PageLayoutCalculator layout;
  
  private HeightSizeProvider(PageLayoutCalculator paramPageLayoutCalculator)
  {
    this.layout = paramPageLayoutCalculator;
  }
  
  HeightSizeProvider(PageLayoutCalculator paramPageLayoutCalculator, byte paramByte)
  {
    this(paramPageLayoutCalculator);
  }
  
  public final int getSize(int paramInt)
  {
    if (this.layout.cachedSize == 0.0F) {
      this.layout.cachedSize = getOffset(paramInt);
    }
    return (int)(this.layout.cachedSize * this.layout.zoom);
  }
  
  public final int getOffset(int paramInt)
  {
    float f = this.layout.zoom <= 0.66F ? 2 : this.layout.zoom >= 2.0F ? 4 : 3;
    this.layout.cachedSize = ((int)Math.ceil((this.layout.screenShortSide - this.layout.offset) / f) - this.layout.contentPadding.top - this.layout.contentPadding.bottom);
    
    return (int)this.layout.cachedSize;
  }
}
