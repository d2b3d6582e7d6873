/*
 * Derives a page width from the shared PageLayoutCalculator fields. For orientations other than 1
 * it subtracts the height provider's result, so calling it runs HeightSizeProvider and can write
 * cachedSize.
 */
package unnamed;

final class WidthSizeProvider
  implements LayoutSizeProvider
{
  private PageLayoutCalculator layout;
  
  private WidthSizeProvider(PageLayoutCalculator calculator)
  {
    this.layout = calculator;
  }
  
  WidthSizeProvider(PageLayoutCalculator calculator, byte unused)
  {
    this(calculator);
  }
  
  public final int getSize(int orientation)
  {
    if (orientation == 1) {
      return this.layout.screenShortSide - this.layout.margins.left - this.layout.margins.right;
    }
    // Example: long side 1920, margins 0, height 340, left and right padding of 10 each gives
    // 1920-340-20 = 1560.
    int i = this.layout.heightSizer.getSize(orientation);
    int j = this.layout.screenLongSide - this.layout.margins.top - this.layout.margins.bottom - i - this.layout.contentPadding.left - this.layout.contentPadding.right;
    
    return j;
  }
  
  public final int getOffset(int orientation)
  {
    if (orientation == 1)
    {
      // getOffset on the height provider always recomputes and overwrites cachedSize before this
      // subtraction.
      int i = this.layout.heightSizer.getOffset(orientation);
      
      return this.layout.screenLongSide - this.layout.offset - this.layout.margins.top - this.layout.margins.bottom - i - this.layout.contentPadding.top - this.layout.contentPadding.bottom;
    }
    return this.layout.screenShortSide - this.layout.margins.left - this.layout.margins.right;
  }
}
