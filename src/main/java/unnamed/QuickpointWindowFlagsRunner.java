/*
 * Runnable that acts only when mode is 2: it sets window flag 1024 under mask 1024 and then enters
 * full screen. Any other mode does nothing.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointWindowFlagsRunner implements Runnable {
    private Quickpoint quickpoint;
    private int mode;

    public QuickpointWindowFlagsRunner(Quickpoint quickpoint, int mode) {
        super();
        this.quickpoint = quickpoint;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if(this.mode == 2) {
            this.quickpoint.getWindow().setFlags(1024, 1024);
            Quickpoint.enterFullScreen(this.quickpoint);
        }
    }
}
