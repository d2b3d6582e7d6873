/*
 * Receives the cell of a found match, or word that a search ended without one.
 */
package unnamed;

public interface SearchListener
{
  void onMatchFound(int row, int column);

  void onSearchExhausted();
}
