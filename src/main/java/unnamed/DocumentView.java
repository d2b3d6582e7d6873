package unnamed;

/**
 * The view that shows the slides of a presentation; the slides tell it when one of them is shown
 * or hidden.
 */
public interface DocumentView {

    /** The slide with the given index was shown (visible true) or hidden. */
    void onSlideStateChanged(int slideIndex, boolean visible);
}
