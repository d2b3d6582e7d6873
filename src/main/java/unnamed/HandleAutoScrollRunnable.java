package unnamed;

import android.view.MotionEvent;

/**
 * Repeatedly scrolls the page while a selection handle is held and re-applies the
 * stored touch event after each scroll step.
 */
final class HandleAutoScrollRunnable implements Runnable {

    /**
     * The owning {@link TextSelectionHandler} instance.
     */
    private TextSelectionHandler owner;

    /**
     * True as long as this Runnable is scheduled.
     */
    private boolean pending;

    /**
     * Defines whether the scrolling goes backward or forward.
     */
    private boolean scrollBackward;

    /**
     * The MotionEvent that scheduled this Runnable and remains here to
     * be used for actual computation.
     */
    private MotionEvent event;

    private HandleAutoScrollRunnable(TextSelectionHandler owner) {
        this.owner = owner;
        pending = false;
    }

    /**
     * The byte argument is never read.
     */
    HandleAutoScrollRunnable(TextSelectionHandler owner, byte marker) {
        this(owner);
    }

    /**
     * Cancels the pending scroll task.
     */
    public void cancel() {
        // Only the flag is cleared. An already posted run still executes once and returns without
        // scrolling.
        pending = false;
    }

    /**
     * Schedules the execution of the scrolling event.
     * If this is already pending, this will result in a no-op as long as
     * the direction and the event position have not changed.
     *
     * @param isBackward is the action backward or forward
     * @param e          the previous touch event that should be applied in intervals
     */
    public void schedule(boolean isBackward, MotionEvent e) {

        // Same direction while pending: only the stored event changes, so the running 100 ms cycle
        // is kept.
        if (pending && (scrollBackward == isBackward)) {
            if ((event.getX() != e.getX()) || (event.getY() != e.getY())) {
                // obtain makes a copy, so the stored event stays valid after the caller recycles
                // its own.
                event = MotionEvent.obtain(e);
            }
        } else {
            if (pending) {
                //the direction changed, cancel the pending scroll action
                pending = false;
                // A direction change drops the posted step before a new one is scheduled.
                owner.pageControl.removeCallbacks(this);
            }

            scrollBackward = isBackward;
            event = MotionEvent.obtain(e);

            // Posted, and so pending, only when the event lies over document content.
            if (TextPositionNode.hitTest(event.getX(), event.getY(), owner.pageControl) != null) {
                pending = true;
                owner.pageControl.postDelayed(this, 100);
            }
        }
    }

    /**
     * Is this Runnable currently pending
     */
    public boolean isPending() {
        return pending;
    }

    @Override
    public void run() {
        if (pending) {
            // Each step scrolls by 20, so a held handle scrolls about 200 per second.
            owner.pageControl.scrollVertically(scrollBackward ? -20 : 20);
            // Scrolling stops once onTap no longer accepts the stored event.
            if (!owner.onSingleTap(event)) {
                pending = false;
            }
            if (pending) {
                owner.pageControl.postDelayed(this, 100);
            }
        }
    }
}
