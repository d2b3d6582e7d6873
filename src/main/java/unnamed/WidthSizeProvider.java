package unnamed;

final class WidthSizeProvider
  implements LayoutSizeProvider
{
  private PageLayoutCalculator layout;
  
  private WidthSizeProvider(PageLayoutCalculator paramPageLayoutCalculator)
  {
    this.layout = paramPageLayoutCalculator;
  }
  
  WidthSizeProvider(PageLayoutCalculator paramPageLayoutCalculator, byte paramByte)
  {
    this(paramPageLayoutCalculator);
  }
  
  public final int getSize(int paramInt)
  {
    if (paramInt == 1) {
      return this.layout.screenShortSide - this.layout.margins.left - this.layout.margins.right;
    }
    int i = this.layout.heightSizer.getSize(paramInt);
    int j = this.layout.screenLongSide - this.layout.margins.top - this.layout.margins.bottom - i - this.layout.contentPadding.left - this.layout.contentPadding.right;
    
    return j;
  }
  
  public final int getOffset(int paramInt)
  {
    if (paramInt == 1)
    {
      int i = this.layout.heightSizer.getOffset(paramInt);
      
      return this.layout.screenLongSide - this.layout.offset - this.layout.margins.top - this.layout.margins.bottom - i - this.layout.contentPadding.top - this.layout.contentPadding.bottom;
    }
    return this.layout.screenShortSide - this.layout.margins.left - this.layout.margins.right;
  }
}
