/*
 * Contract for one layout dimension, given as a size and an offset for an orientation value.
 */
package unnamed;

public abstract interface LayoutSizeProvider
{
  public abstract int getSize(int orientation);
  
  public abstract int getOffset(int orientation);
}
