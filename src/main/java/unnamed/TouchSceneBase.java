/*
 * Base for a touchable layer of ActionTargets. It holds the items list, derives a touch slop from
 * screen density, finds the target under a touch and routes each gesture to one TouchTracker from
 * down to up. Subclasses supply trackers through createHandler; the base version returns null, so
 * a down on a target is claimed but gets no further handling. getBounds and getTop report the box
 * around the active items.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.util.ArrayList;

public abstract class TouchSceneBase
{
    protected Activity activity;
    protected TouchTracker activeHandler;
    protected ArrayList<ActionTarget> items;
    protected OverlapResolver overlapResolver;
    protected final float touchSlop;

    public TouchSceneBase(Activity activity)
    {
        items = new ArrayList<ActionTarget>();
        this.activity = activity;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The slop is a fifth of an inch in pixels, 0.5/2.5 of the smaller dpi; 320 dpi gives 64
        // px. The same value is the radius of the default overlap resolver.
        touchSlop = (0.5F * Math.min(displaymetrics.xdpi, displaymetrics.ydpi)) / 2.5F;
        overlapResolver = new OverlapResolver(touchSlop);
    }

    public final float getTop()
    {
        return getBounds()[1];
    }

    protected TouchTracker createHandler(ActionTarget target)
    {
        return null;
    }

    // Returns the hit target whose center lies closest to the given point. The down picks a target
    // only on its own bounds (the slop around it reaches into the text beside it); the slop keeps
    // the tap of a finger that drifts off the target before it lifts (TouchTracker).
    protected final ActionTarget hitTest(float x, float y)
    {
        ActionTarget nearest = null;
        int i = 0;
        while(i < items.size())
        {
            ActionTarget candidate = items.get(i);
            // A candidate is discarded in favour of the current nearest when it misses, or when
            // its squared distance to the point is not strictly smaller. Ties therefore go to the
            // earlier item.
            if(!candidate.isHit(x, y, 0.0F) || nearest != null && !((x - candidate.getCenterX()) * (x - candidate.getCenterX()) + (y - candidate.getCenterY()) * (y - candidate.getCenterY()) < (x - nearest.getCenterX()) * (x - nearest.getCenterX()) + (y - nearest.getCenterY()) * (y - nearest.getCenterY())))
                candidate = nearest;
            i++;
            nearest = candidate;
        }
        return nearest;
    }

    public boolean dispatchTouch(MotionEvent event, MotionEvent secondEvent)
    {
        boolean handled = true;
        // Actions other than down go to the tracker chosen at the last down, and an up (action 1)
        // ends the gesture after it is delivered. With no tracker the event is reported as
        // unhandled.
        if(event.getAction() != 0) {
            if(activeHandler != null)
            {
                activeHandler.handleTouch(event, secondEvent);
                if(event.getAction() == 1)
                    activeHandler = null;
            } else
            {
                handled = false;
            }
        } else {
            // Every down replaces the tracker. Hitting a target returns true even when
            // createHandler gives null.
            ActionTarget target = hitTest(event.getX(), event.getY());
            if(target != null)
            {
                activeHandler = createHandler(target);
                if(activeHandler != null)
                    activeHandler.handleTouch(event, secondEvent);
            } else
            {
                handled = false;
            }
        }
        return handled;
    }

    public final float[] getBounds()
    {
        // The bounds start at zero, so the box always contains the origin, and with no active
        // items it is all zeros. For example, one target spanning x -120 to -80 gives minX -120
        // and maxX 0.
        float minX = 0.0F;
        float minY = 0.0F;
        float maxX = 0.0F;
        float maxY = 0.0F;
        for(int i = 0; i < items.size(); i++)
        {
            ActionTarget target = items.get(i);
            if(target.active)
            {
                if(target.getMinX() < minX)
                    minX = target.getMinX();
                if(target.getMaxX() > maxX)
                    maxX = target.getMaxX();
                if(target.getMinY() < minY)
                    minY = target.getMinY();
                if(target.getMaxY() > maxY)
                    maxY = target.getMaxY();
            }
        }

        return (new float[] {
            minX, minY, maxX, maxY
        });
    }
}
