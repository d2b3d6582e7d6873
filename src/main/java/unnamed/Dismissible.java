/*
 * Declares one callback, dismiss2, which takes no arguments and returns nothing.
 */
package unnamed;

public abstract interface Dismissible
{
  public abstract void dismiss2();
}
