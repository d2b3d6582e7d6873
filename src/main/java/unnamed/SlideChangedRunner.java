/*
 * Runnable that calls onSlideChanged on the held Quickpoint activity each time it is run.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class SlideChangedRunner implements Runnable {
    private Quickpoint quickpoint;

    public SlideChangedRunner(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        this.quickpoint.onSlideChanged();
    }
}
