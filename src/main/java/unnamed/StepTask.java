/*
 * Posted callback that refreshes Quickpoint's main view, the same refresh the zoom step listeners
 * run before zooming.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class StepTask implements Runnable {

    private Quickpoint quickpoint;

    private StepTask(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    public StepTask(Quickpoint quickpoint, byte b) {
        this(quickpoint);
    }

    @Override
    public final void run() {
        Quickpoint.getMainView(quickpoint).refresh();
    }

}
