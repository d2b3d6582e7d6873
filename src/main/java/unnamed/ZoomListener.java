package unnamed;

/**
 * A listener to get notified of the zoom scale having changed.
 */

public interface ZoomListener {
    /**
     * Receives the scale before and after the change, and whether to animate it.
     */
    void onScaleChanged(float oldScale, float newScale, boolean animate);
}
