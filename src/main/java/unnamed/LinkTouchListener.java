/*
 * Forwards gestures on a slide view to SlideView by touch point: a double tap goes to onPressAt, a
 * long press to onLongPressAt, and a confirmed single tap to onTapAt.
 */
package unnamed;

import android.view.MotionEvent;

import com.qo.android.quickpoint.SlideView;

public final class LinkTouchListener extends SimpleGestureListener {

    private SlideView slideView;

    public LinkTouchListener(SlideView slideView) {
        super();
        this.slideView = slideView;
    }

    @Override
    public final boolean onDown() {
        // The answer comes from a static SlideView check, so it is the same for every event and
        // every view.
        return SlideView.isSupported();
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        return slideView.onPressAt(event.getX(), event.getY());
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        slideView.onLongPressAt(event.getX(), event.getY());
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        slideView.onTapAt(event.getX(), event.getY());
        return true;
    }

}
