package unnamed;

/**
 * The strip above a page's content in a PageLayoutCalculator: its height is the top margin and
 * top padding, and it starts at the top of the screen.
 */
final class HeaderSizeProvider
  implements LayoutSizeProvider
{
  private PageLayoutCalculator layout;
  
  private HeaderSizeProvider(PageLayoutCalculator calculator)
  {
    this.layout = calculator;
  }
  
  HeaderSizeProvider(PageLayoutCalculator calculator, byte unused)
  {
    this(calculator);
  }
  
  public final int getSize(int orientation)
  {
    return this.layout.margins.top + this.layout.contentPadding.top;
  }
  
  public final int getOffset(int orientation)
  {
    return 0;
  }
}
