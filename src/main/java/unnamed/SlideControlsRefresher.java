/*
 * Runnable that refreshes the slide controls of the held Quickpoint activity through its static
 * helper when run.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class SlideControlsRefresher implements Runnable {
    private Quickpoint quickpoint;

    public SlideControlsRefresher(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        Quickpoint.refreshSlideControls(this.quickpoint);
    }
}
