/*
 * Posted callback that refreshes one slide view through Quickpoint.refreshSlideView, using the
 * view fixed when the task was built.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideView;

public final class SlideRefreshTask implements Runnable {

    private Quickpoint quickpoint;

    private SlideView slideView;

    public SlideRefreshTask(Quickpoint quickpoint, SlideView slideView) {
        this.quickpoint = quickpoint;
        this.slideView = slideView;
    }

    @Override
    public final void run() {
        Quickpoint.refreshSlideView(quickpoint, slideView);
    }

}
