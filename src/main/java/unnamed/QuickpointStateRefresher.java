/*
 * Runnable that refreshes the Quickpoint border layout when run; it holds nothing but the activity
 * reference.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointStateRefresher implements Runnable {
    private Quickpoint quickpoint;

    public QuickpointStateRefresher(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        Quickpoint.getBorderLayout(this.quickpoint).refresh();
    }
}
