package unnamed;

/**
 * Interface used by {@link TextSelectionHandler} to notify a listener about changes
 * in the selection display.
 */
public interface SelectionCallback {

    /**
     * Informs the listener that the selection is actually to be displayed.
     */
    void onShow();

    /**
     * Informs the listener that the selection is not to be displayed anymore.
     */
    void onHide();

}
