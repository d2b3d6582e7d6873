/*
 * Repeats a scroll step every 100 ms while a drag is held. Each step scrolls the owner's page
 * control by the stored horizontal and vertical amounts, then re-sends the latest touch event
 * through CursorDragHelper.forwardEvent. start arms or re-arms the loop, run reschedules itself
 * while running is set, and stop clears the flag and removes any pending post.
 */
package unnamed;

import android.view.MotionEvent;

public final class AutoRepeatRunnable
    implements Runnable
{

    private CursorDragHelper owner;
    private int repeatX;
    private int repeatY;
    private boolean running;
    private MotionEvent lastEvent;

    private AutoRepeatRunnable(CursorDragHelper owner)
    {
        this.owner = owner;
        running = false;
    }

    AutoRepeatRunnable(CursorDragHelper owner, byte unused)
    {
        this(owner);
    }

    public final void stop()
    {
        running = false;
        owner.pageControl.removeCallbacks(this);
    }

    public final void start(int dx, int dy, MotionEvent event)
    {
        // When the loop is already running in the same direction, the schedule is left alone and
        // only the event copy is refreshed if the finger moved. Repeated calls therefore do not
        // push the next tick back by another 100 ms.
        if(running && repeatX == dx && repeatY == dy)
        {
            if(lastEvent.getX() != event.getX() || lastEvent.getY() != event.getY())
                lastEvent = MotionEvent.obtain(event);
        } else
        {
            if(running)
                stop();
            running = true;
            repeatX = dx;
            repeatY = dy;
            lastEvent = MotionEvent.obtain(event);
            owner.pageControl.postDelayed(this, 100L);
        }
    }

    public final void run()
    {
        if(running)
        {
            if(repeatX != 0)
                owner.pageControl.scrollHorizontally(repeatX);
            if(repeatY != 0)
                owner.pageControl.scrollVertically(repeatY);
            owner.forwardEvent(lastEvent);
            // running is read again after forwarding, so a stop made during the forwarded touch is
            // honoured instead of posting another tick.
            if(running)
                owner.pageControl.postDelayed(this, 100L);
        }
    }
}
