/*
 * Follows one gesture on a single target. A down records the start point and presses the target if
 * it falls within the owner's slop. Moves report the offset from the down point for draggable
 * targets, an up releases the target, and an up still within slop also counts as a tap. Subclasses
 * override the four hooks.
 */
package unnamed;

import android.view.MotionEvent;

public class TouchTracker
{

    private TouchSceneBase owner;
    protected ActionTarget target;
    private float downX;
    private float downY;

    public TouchTracker(TouchSceneBase owner, ActionTarget target)
    {
        this.owner = owner;
        downX = 0.0F;
        downY = 0.0F;
        this.target = target;
    }

    public void onTap()
    {
    }

    public void onDrag(float dx, float dy, MotionEvent event)
    {
    }

    public void onDown(MotionEvent event)
    {
        target.setActive(true);
    }

    public final void handleTouch(MotionEvent event, MotionEvent secondEvent)
    {
        switch(event.getAction())
        {
        default:
            break;

        // Action codes 0, 2 and 1 are MotionEvent's down, move and up.
        case 0:
            downX = event.getX();
            downY = event.getY();
            // A down outside the slop is still recorded as the drag origin but does not press the
            // target.
            if(target.isHit(event.getX(), event.getY(), owner.touchSlop))
                onDown(event);
            break;

        case 2:
            if(target.isDraggable())
                onDrag(event.getX() - downX, event.getY() - downY, secondEvent);
            break;

        case 1:
            onUp(event);
            break;
        }

        // onUp runs for every up, whether or not the finger stayed near the target, and onTap runs
        // after it only if it did.
        if(event.getAction() == 1 && target.isHit(event.getX(), event.getY(), owner.touchSlop)) {
            onTap();
        }

    }

    public void onUp(MotionEvent event)
    {
        target.setActive(false);
    }
}
