package unnamed;

import android.view.MotionEvent;

/**
 * A convenience class to extend when you only want to listen for a subset of
 * all the gestures. This implements all methods in the {@link GestureListener}
 * and the double-tap callbacks but does nothing and returns false for all of
 * them.
 */
public class SimpleGestureListener implements GestureListener {

    /**
     * Notified when a tap occurs with the down {@link MotionEvent} that
     * triggered it. This will be triggered immediately for every down event.
     * All other events should be preceded by this.
     */
    @Override
    public boolean onDown() {
        // The return value is ORed into the result of onTouchEvent for the down event.
        return false;
    }

    /**
     * Notified when a scroll occurs with the initial on down {@link MotionEvent}
     * and the current move {@link MotionEvent}. The distance in x and y is also
     * supplied for convenience.
     * 
     * @param e1
     *            The first down motion event that started the scrolling.
     * @param e2
     *            The move motion event that triggered the current onScroll.
     * @param distanceX
     *            The distance along the X axis that has been scrolled since the
     *            last call to onScroll. This is NOT the distance between
     *            {@code e1} and {@code e2}.
     * @param distanceY
     *            The distance along the Y axis that has been scrolled since the
     *            last call to onScroll. This is NOT the distance between
     *            {@code e1} and {@code e2}.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        // The detector assigns this return value to its result rather than ORing it in.
        return false;
    }

    /**
     * Notified when a long press occurs with the initial on down
     * {@link MotionEvent} that trigged it.
     * 
     * @param e
     *            The initial on down motion event that started the longpress.
     */
    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Notified of a fling event when it occurs with the initial on down
     * {@link MotionEvent}. The calculated velocity is supplied along the x and
     * y axis in pixels per second.
     * 
     * @param e1
     *            The first down motion event that started the fling.
     * @param velocityX
     *            The velocity of this fling measured in pixels per second along
     *            the x axis.
     * @param velocityY
     *            The velocity of this fling measured in pixels per second along
     *            the y axis.
     */

    @Override
    public boolean onFling(MotionEvent e1, float velocityX, float velocityY) {
        // Only called on up, outside the tap region, when either axis velocity exceeds the minimum
        // fling velocity.
        return false;
    }

    /**
     * Notified of a tap event.
     * 
     * @param e
     *            The motion event that occurred during the double-tap gesture.
     * @return true if the event is consumed, else false
     */
    public boolean onDoubleTap(MotionEvent e) {
        // Receives the down event of the first tap, not of the second.
        return false;
    }

    /**
     * Notified when an event within a double-tap gesture occurs, including the
     * down, move, and up events.
     * 
     * @param e
     *            The motion event that occurred during the double-tap gesture.
     * @return true if the event is consumed, else false
     */
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Receives the second down, its moves and its up, all of the same double tap.
        return false;
    }

    /**
     * Notified when a single-tap occurs.
     * <p>
     * This will only be called after the detector is confident that the user's
     * first tap is not followed by a second tap leading to a double-tap
     * gesture.
     * 
     * @param e
     *            The down motion event of the single-tap.
     * @return true if the event is consumed, else false
     */
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Called from the handler after doubleTapTimeout with the stored down event; the return
        // value is not used.
        return false;
    }
}
