package unnamed;

/**
 * onSearchFinished can also arrive without onSearchStarted, when a search ends.
 */
public interface SearchResultsListener {
    /**
     * Called after the search results have changed.
     * @param updateUiOnly true when a search was removed.
     */
    public void onSearchFinished(boolean updateUiOnly);
    
    /**
     * Called before the search results are changed.
     */
    public void onSearchStarted();
}
