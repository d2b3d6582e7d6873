/*
 * Runnable that tells the held Quickpoint activity to refresh its slides each time it is run.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointRedrawRunner implements Runnable {
    private Quickpoint quickpoint;

    public QuickpointRedrawRunner(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        this.quickpoint.refreshSlides();
    }
}
