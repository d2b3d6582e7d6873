/*
 * Runnable that asks the held Quickpoint activity to take a screenshot each time it is run.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class ScreenshotRunner implements Runnable {
    private Quickpoint quickpoint;

    public ScreenshotRunner(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        this.quickpoint.takeScreenshot();
    }
}
