package unnamed;

/**
 * The listener for receiving notifications when scale gestures occur.
 */
public interface ScaleGestureListener {
    /**
     * Responds to scaling events for a gesture in progress. Reported by
     * pointer motion.
     * 
     * @param detector
     *            The detector reporting the event - use this to retrieve
     *            extended info about event state.
     * @return Whether or not the detector should consider this event as
     *         handled.
     */
    boolean onScale(SpanScaleDetector detector);

    /**
     * Responds to the beginning of a scaling gesture. Reported by new pointers
     * going down.
     * 
     * @param detector
     *            The detector reporting the event - use this to retrieve
     *            extended info about event state.
     * @return Whether or not the detector should continue recognizing this
     *         gesture. For example, if a gesture is beginning with a focal
     *         point outside of a region where scaling is not desired,
     *         {@link #onScaleBegin(SpanScaleDetector)} may return false,
     *         ignoring the rest of the gesture.
     */
    boolean onScaleBegin(SpanScaleDetector detector);

    /**
     * Responds to the end of a scale gesture. Reported by existing pointers
     * going up.
     * 
     * @param detector
     *            The detector reporting the event - use this to retrieve
     *            extended info about event state.
     */
    void onScaleEnd(SpanScaleDetector detector);
}
