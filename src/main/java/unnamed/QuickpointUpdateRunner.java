/*
 * Runnable that resets the Quickpoint border layout when run, keeping only a reference to the
 * activity.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointUpdateRunner implements Runnable {
    private Quickpoint quickpoint;

    public QuickpointUpdateRunner(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        Quickpoint.getBorderLayout(this.quickpoint).reset();
    }
}
