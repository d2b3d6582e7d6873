/*
 * Performs one auto-scroll step, posted by ScrollTask. It finds the slot under the task's stored x
 * and measures the width between that tab and the next. It scrolls the bar by that width, negated
 * for left scrolls, and shifts the insert marker by the same amount except at the first or last
 * slot. The distance is kept in the task and read again on the next step.
 */
package unnamed;

import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

final class TabScrollRunnable
    implements Runnable
{
    private ScrollTask task;
    
    TabScrollRunnable(ScrollTask task)
    {
        this.task = task;
    }
    
    @Override
    public final void run()
    {
        Pair curPosition = this.task.owner.getTabPosition(this.task.targetIndex);
        int index = ((Integer) curPosition.first).intValue();
        // scrollDelta starts at 0, so the first step and every rightward step measure from the
        // following tab. For slot 1 that means children 2 and 3. After a leftward step, the slot
        // itself is used.
        if (this.task.scrollDelta >= 0) index++;
        View nextView = this.task.owner.tabsGroup.getChildAt(index + 1);
        View curView = this.task.owner.tabsGroup.getChildAt(index);
        // The step is skipped when either child is missing, as happens near the end of the bar.
        if (curView == null || nextView == null) return;
        this.task.scrollDelta = (nextView.getLeft() - curView.getLeft());
        if (this.task.scrollLeft) this.task.scrollDelta *= -1;
        // Recomputing the params also updates the controller's insertIndex for the current x.
        FrameLayout.LayoutParams lp = this.task.owner.buildInsertMarkerParams(this.task.targetIndex);
        if ((this.task.scrollDelta < 0) && (((Integer) curPosition.first).intValue() != 0))
        {
            lp.leftMargin -= this.task.scrollDelta;
        }
        if ((this.task.scrollDelta > 0) && (((Integer) curPosition.first).intValue() != this.task.owner.tabsGroup.getChildCount() - 1))
        {
            lp.leftMargin += this.task.scrollDelta;
        }
        this.task.owner.tabsScroll.smoothScrollBy(this.task.scrollDelta, 0);
        this.task.owner.insertMarker.setLayoutParams(lp);
    }
}
