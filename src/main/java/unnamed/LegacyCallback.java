package unnamed;

/**
 * A panel the sheet editor shows over the grid (search and replace, cell editing) that can be
 * asked whether it is showing and be closed.
 */
public interface LegacyCallback {

    boolean isShowing();

    void hide();

    /** Closes the panel and tells whoever waits for it to close. */
    void dismiss();
}
