/*
 * Declares a single refresh method with no arguments and no result.
 */
package unnamed;

public interface Refreshable3
{
  void refresh();
}
