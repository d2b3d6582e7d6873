/*
 * Each timer tick posts an MbScrollRunnable to the scroll view, so the scroll itself runs from the
 * view's message queue rather than on the Timer thread.
 */
package unnamed;

import com.lormelio.mx.mbrowser.MbScrollView;

import java.util.TimerTask;

public final class ScrollTimerTask extends TimerTask {
    final int direction;
    final MbScrollView scrollView;

    public ScrollTimerTask(MbScrollView scrollView, int direction) {
        this.scrollView = scrollView;
        this.direction = direction;
    }

    @Override
    public final void run() {
        this.scrollView.post(new MbScrollRunnable(this));
    }
}
