package unnamed;

import android.view.MotionEvent;

/**
 * Scrolls the pages while a selection handle is held near their top or bottom edge, and moves the
 * handle along with the scrolled text, until the drag leaves the edge or ends.
 */
final class SelectionAutoScroller implements Runnable {

    /** Time between two scroll steps, in milliseconds. */
    private static final long STEP_DELAY = 50L;
    /** Part of the view height scrolled by one step. */
    private static final int STEPS_PER_SCREEN = 20;

    /** The selection whose handle is dragged. */
    private final TextSelectionHandler owner;
    /** True while scroll steps are posted. */
    private boolean pending;
    /** True to scroll up (towards the document start), false to scroll down. */
    private boolean up;
    /** The last move of the drag; replayed after each step so the handle follows the text. */
    private MotionEvent event;

    SelectionAutoScroller(TextSelectionHandler owner) {
        this.owner = owner;
    }

    /** Starts scrolling in the given direction, or changes the direction and drag point of a running scroll. */
    void schedule(boolean up, MotionEvent event) {
        this.up = up;
        this.event = MotionEvent.obtain(event);
        if (!pending) {
            pending = true;
            owner.pageControl.postDelayed(this, STEP_DELAY);
        }
    }

    boolean isPending() {
        return pending;
    }

    void cancel() {
        pending = false;
        owner.pageControl.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!pending) {
            return;
        }
        float step = (float) owner.pageControl.getHeight() / STEPS_PER_SCREEN;
        owner.pageControl.scrollVertically(up ? -step : step);
        owner.onTouchMove(event);
        if (pending) {
            owner.pageControl.postDelayed(this, STEP_DELAY);
        }
    }
}
