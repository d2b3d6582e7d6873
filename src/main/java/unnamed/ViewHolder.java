package unnamed;

/**
 * A view that can be zoomed with two fingers: the pinch handler ({@link TouchHandler}) reads its
 * zoom bounds and current scale, updates the scale while the fingers move and commits it when the
 * gesture ends.
 */
public interface ViewHolder {

    float getMaxZoomScale();

    float getMinZoomScale();

    float getZoomScale();

    /** Shows the view at the scale while the gesture goes on. */
    void updateZoom(float zoom);

    /** Commits the scale at the end of the gesture. */
    void finishZoom(float zoom);
}
