package unnamed;

/**
 * Static holder for one panel at a time. A panel set here stays reachable for the life of the
 * process until it is cleared with null.
 */
public final class SearchPanelRegistry {

    /** The panel. */
    private static PageNavigator panel = null;

    /** The callback notified when the panel is cleared. */
    private static PanelCallback callback;

    /**
     * Gets the panel.
     * @return the panel
     */
    public static PageNavigator getPanel() {
        return panel;
    }

    /**
     * Sets the panel.
     *
     * @param panel the new panel
     */
    public static void setPanel(PageNavigator panel) {
        // Setting null calls onReset, even when the panel was already null. Setting a panel calls
        // nothing. No callback means no notification.
        SearchPanelRegistry.panel = panel;
        if (callback != null) {
            if (hasPanel()) {
                // nothing to do while a panel is set
            } else {
                callback.onReset();
            }
        }
    }

    /**
     * Sets the callback to reflect the current panel status.
     *
     * @param callback the new callback
     */
    public static void setCallback(PanelCallback callback) {
        SearchPanelRegistry.callback = callback;
    }

    /**
     * Checks for panel.
     * @return true, if a panel is set
     */
    public static boolean hasPanel() {
        return (panel != null);
    }
}
