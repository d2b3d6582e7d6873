package unnamed;

/**
 * ToolboxPopup implements this by dismissing itself and its parent toolbar.
 */
public interface Refreshable {
    /**
     * Refreshes the state.
     */
    void onRefresh();
}
