package unnamed;

/**
 * Told when a tablet toolbox is shown or hidden.
 */
public interface TabletToolboxVisibilityListener {
    void onVisibilityChanged();
}
