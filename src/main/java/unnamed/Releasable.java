/*
 * Single-method contract; SelectionHandler implements release as an empty method.
 */
package unnamed;

public abstract interface Releasable
{
  public abstract void release();
}
