/*
 * Single-method callback that ScrollCallbackRunnable invokes through onScrollStopped.
 */
package unnamed;

public abstract interface ScrollCallback
{
  public abstract void onScrollStopped();
}
