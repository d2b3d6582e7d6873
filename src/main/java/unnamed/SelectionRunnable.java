/*
 * Caret blink timer: a Handler that reposts itself every 500 ms and flips the slide view's
 * touch-active flag on each run, until it is stopped.
 */
package unnamed;

import android.os.Handler;

import com.qo.android.quickpoint.SlideView;

public final class SelectionRunnable extends Handler implements Runnable {

    private SlideView slideView;

    private boolean stopped;

    private SelectionRunnable(SlideView slideView) {
        this.slideView = slideView;
    }

    public SelectionRunnable(SlideView slideView, byte b) {
        this(slideView);
    }

    public final void stop() {
        if (!stopped) {
            removeCallbacks(this);
            stopped = true;
        }
    }

    /**
     * start only clears the flag and posts nothing, so the first run must be posted elsewhere.
     */
    public final void start() {
        this.stopped = false;
    }

    @Override
    public final void run() {
        if (stopped) {
            return;
        }
        // Clearing queued copies before the repost keeps at most one run pending.
        removeCallbacks(this);
        SlideView.setTouchActive(slideView, !SlideView.isTouchActive(slideView));
        // The caret blinks: it is drawn every other run.
        slideView.getTextEditor().cursorVisible = SlideView.isTouchActive(slideView);
        slideView.invalidate();

        postDelayed(this, 500L);
    }

}
