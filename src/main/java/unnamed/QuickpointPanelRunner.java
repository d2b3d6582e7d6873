/*
 * Runnable that asks the Quickpoint slide panel to refresh itself when run, holding only the
 * activity reference.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointPanelRunner implements Runnable {
    private Quickpoint quickpoint;

    public QuickpointPanelRunner(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        Quickpoint.getSlidePanel(this.quickpoint).refreshPanel();
    }
}
