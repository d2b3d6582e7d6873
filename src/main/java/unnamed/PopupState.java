package unnamed;

/**
 * Keeps the one panel that is currently shown over the sheet, so that the back key and the
 * toolbox can close it.
 */
public final class PopupState {
    private static LegacyCallback current;

    private PopupState() {
    }

    public static synchronized void register(LegacyCallback popup) {
        current = popup;
    }

    public static synchronized void setCurrent(LegacyCallback popup) {
        current = popup;
    }

    /** The panel registered last, or null. */
    public static synchronized LegacyCallback getInstance() {
        return current;
    }

    public static synchronized boolean isShowing() {
        return current != null && current.isShowing();
    }
}
