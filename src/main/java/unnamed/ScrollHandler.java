/*
 * Receives fling velocities from ScrollGestureListener and supplies its return value.
 */
package unnamed;

public abstract interface ScrollHandler
{
  public abstract boolean onScroll(float velocityX, float velocityY);
}
