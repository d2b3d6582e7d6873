package unnamed;

/**
 * Strategy interface for UI components that are used to navigate through different multipage formats
 * (e.g. worksheets, slides).
 */
public interface PageNavigator {

    /**
     * Navigate to the previous item at the current iteration level.
     */
    void previous();

    /**
     * Navigate to the next item at the current iteration level.
     */
    void next();

    /**
     * A callback for when the navigator becomes visible.
     */
    @Deprecated
    void onShowPage();

    /**
     * A callback for when the navigator is hidden.
     */
    @Deprecated
    void onHidePage();

    /**
     * Navigate to a specific item in the current iteration level.
     */
    void setCurrentItem(int index);

    /**
     * The number of items to be iterated over by the receiver.
     */
    int getItemCount();

    /**
     * Refresh the view rendering of the navigator
     */
    void refresh();

    /**
     * Check if navigator has any pages
     */
    boolean isEmpty();

}
