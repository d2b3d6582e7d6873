package unnamed;

/**
 * Listener on search and replace progress.
 */
public interface SearchProgressListener {

  /**
   * On search progress.
   *
   * @param matchCount the match count
   */
  void onSearchProgress(int row, int col, int matchCount); 
  
  /**
   * On replace not found.
   */
  void onReplaceNotFound();
}
