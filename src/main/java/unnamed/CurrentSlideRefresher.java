/*
 * Runnable that, when run, asks the held Quickpoint to refresh its current slide; it keeps no
 * other state.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class CurrentSlideRefresher implements Runnable {
    private Quickpoint quickpoint;

    public CurrentSlideRefresher(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        this.quickpoint.refreshCurrentSlide();
    }
}
