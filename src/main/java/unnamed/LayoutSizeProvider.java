package unnamed;

public abstract interface LayoutSizeProvider
{
  public abstract int getSize(int paramInt);
  
  public abstract int getOffset(int paramInt);
}
