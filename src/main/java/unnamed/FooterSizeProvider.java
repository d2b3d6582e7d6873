package unnamed;

/**
 * The strip below a page's content in a PageLayoutCalculator: its height is the bottom margin
 * and bottom padding, and it ends at the bottom of the screen (the long side in portrait, given
 * as 1, the short side otherwise, less the system offset).
 */
final class FooterSizeProvider
  implements LayoutSizeProvider
{
  private PageLayoutCalculator layout;
  
  private FooterSizeProvider(PageLayoutCalculator calculator)
  {
    this.layout = calculator;
  }
  
  FooterSizeProvider(PageLayoutCalculator calculator, byte unused)
  {
    this(calculator);
  }
  
  public final int getSize(int orientation)
  {
    return this.layout.margins.bottom + this.layout.contentPadding.bottom;
  }
  
  public final int getOffset(int orientation)
  {
    int screenHeight = orientation == 1 ? this.layout.screenLongSide : this.layout.screenShortSide;
    return screenHeight - this.layout.offset - getSize(orientation);
  }
}
