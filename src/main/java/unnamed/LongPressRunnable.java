/*
 * Carries a view, motion event and coordinates taken from a LongPressThread. When run, it hands
 * them to that thread's dispatcher as a touch whose last argument is false.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 *	Delivers a long-press to the dispatcher.
 */
final class LongPressRunnable implements Runnable {

    private LongPressThread thread;
    private View view;
    private MotionEvent event;
    private int x, y;

    LongPressRunnable(LongPressThread thread, View view, MotionEvent event, int x, int y) {
        this.thread = thread;
        this.view = view;
        this.event = event;
        this.x = x;
        this.y = y;
    }

    /*
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        this.thread.dispatcher.handleTouch(view, event, x, y, false);
    }
}
