/*
 * Timer task holding drag-scroll state that it shares with TabScrollRunnable: an x coordinate to
 * position against (stored as targetIndex), the scroll direction, and the last scroll distance.
 * Each run only posts a TabScrollRunnable to the tab scroll view, so the scroll itself happens on
 * the UI thread.
 */
package unnamed;

import java.util.TimerTask;

public final class ScrollTask extends TimerTask
{
    final SheetTabsController owner;
    int targetIndex;
    boolean scrollLeft;
    /**
     * Starts at 0 and is overwritten by each TabScrollRunnable step.
     */
    int scrollDelta;
    
    public ScrollTask(SheetTabsController controller, int targetIndex, boolean scrollLeft)
    {
        this.scrollLeft = false;
        this.owner = controller;
        this.targetIndex = targetIndex;
        this.scrollLeft = scrollLeft;
    }
    
    /**
     * Lets the drag listener move the target x of a timer that is already running.
     */
    public final void setTargetIndex(int targetIndex)
    {
        this.targetIndex = targetIndex;
    }
    
    @Override
    public final void run()
    {
        this.owner.tabsScroll.post(new TabScrollRunnable(this));
    }
}
