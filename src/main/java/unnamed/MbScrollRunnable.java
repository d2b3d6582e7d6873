/*
 * Run on each ScrollTimerTask tick. It smoothly scrolls the task's view vertically by the view's
 * current scroll speed.
 */
package unnamed;

import com.lormelio.mx.mbrowser.MbScrollView;

final class MbScrollRunnable implements Runnable {
    private ScrollTimerTask task;

    MbScrollRunnable(ScrollTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        MbScrollView scrollView = this.task.scrollView;
        // Direction 1 scrolls up, anything else scrolls down.
        scrollView.smoothScrollBy(0, this.task.direction == 1
                ? -MbScrollView.getScrollSpeed(this.task.scrollView)
                : MbScrollView.getScrollSpeed(this.task.scrollView));
    }
}
