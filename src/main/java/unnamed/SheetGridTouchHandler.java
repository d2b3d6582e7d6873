package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture detection on the sheet's cell grid. The editor sets the grid's scroll offsets before it
 * hands an event over; the listener reads them to find the touched cell.
 */
public final class SheetGridTouchHandler {
    public int translationX;
    public int translationY;
    public final Detector detector;

    public SheetGridTouchHandler(Context context, GridTouchHandlerListener listener) {
        listener.handler = this;
        detector = new Detector(new GestureDetector(context, listener));
    }

    /** Feeds touch events to the gesture detector. */
    public static final class Detector {
        private final GestureDetector gestureDetector;

        Detector(GestureDetector gestureDetector) {
            this.gestureDetector = gestureDetector;
        }

        /** True when the event completed a gesture that the listener consumed. */
        public final boolean handle(MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }
}
