package unnamed;

public abstract interface ScrollHandler
{
  public abstract boolean onScroll(float paramFloat1, float paramFloat2);
}
