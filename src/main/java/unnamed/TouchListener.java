/*
 * Forwards gestures to SlideView: onDown reports whether the view is interactive, a double tap
 * goes to onTapConfirmed, a long press to onSlideDetached, and a confirmed single tap to
 * onTouchRelease.
 */
package unnamed;

import android.view.MotionEvent;

import com.qo.android.quickpoint.SlideView;

public final class TouchListener extends SimpleGestureListener {

    private SlideView slideView;

    public TouchListener(SlideView slideView) {
        super();
        this.slideView = slideView;
    }

    @Override
    public final boolean onDown() {
        return slideView.isInteractive();
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        return slideView.onTapConfirmed(event);
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        slideView.onSlideDetached();
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        // Unlike LinkTouchListener, the single-tap result comes from the view instead of being
        // fixed at true.
        return slideView.onTouchRelease(event);
    }

}
