package unnamed;

/**
 * Told when the sheet view scrolls or its layout changes.
 */
public interface ViewportListener {

    void onScrollChanged(int x, int y);

    void onLayoutChanged();
}
