package unnamed;

/**
 * The strip above a page's content in a PageLayoutCalculator: its height is the top margin and
 * top padding, and it starts at the top of the screen.
 */
final class HeaderSizeProvider
  implements LayoutSizeProvider
{
  private PageLayoutCalculator layout;
  
  private HeaderSizeProvider(PageLayoutCalculator paramPageLayoutCalculator)
  {
    this.layout = paramPageLayoutCalculator;
  }
  
  HeaderSizeProvider(PageLayoutCalculator paramPageLayoutCalculator, byte paramByte)
  {
    this(paramPageLayoutCalculator);
  }
  
  public final int getSize(int paramInt)
  {
    return this.layout.margins.top + this.layout.contentPadding.top;
  }
  
  public final int getOffset(int paramInt)
  {
    return 0;
  }
}
