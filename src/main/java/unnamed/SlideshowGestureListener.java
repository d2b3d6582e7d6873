/*
 * Gesture handler for a slideshow view. A fling moves to the next or previous slide, and a long
 * press opens the overlay and toggles the view's state.
 */
package unnamed;

import android.view.MotionEvent;

import com.qo.android.quickpoint.SlideshowView;

public final class SlideshowGestureListener extends SimpleGestureListener {
    private SlideshowGestureListener(SlideshowView view) {
        this.slideshow = view;
    }

    public SlideshowGestureListener(SlideshowView view, byte unused) {
        this(view);
    }

    @Override
    public final boolean onFling(MotionEvent event, float velocityX, float velocityY) {
        // For example, a leftward fling (velocityX -500, velocityY 0) gives 0 < 500 and advances,
        // while a rightward fling (500, 0) goes back.
        if (velocityY < -velocityX) {
            SlideshowView.nextSlide(slideshow);
            
        } else {
            SlideshowView.previousSlide(slideshow);
            
        }
        
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        int mode = SlideshowView.getState( slideshow ).state;
        SlideshowView.getState( slideshow );
        // Unless the state value is 3, the overlay and hint appear at the touch point and the
        // toggled state is pushed to the controls.
        if (mode != 3){
            SlideshowView.showOverlay( slideshow );
            SlideshowView.moveHint(slideshow, (int) e.getX(), (int) e.getY());
            SlideshowView.getState(slideshow).toggle();
            SlideshowView.getControls( slideshow ).setState( SlideshowView.getState(slideshow).state );
            
        }
    }

    private SlideshowView slideshow;
}
