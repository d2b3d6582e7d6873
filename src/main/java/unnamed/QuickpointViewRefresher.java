/*
 * Runnable that refreshes the slide editor and then calls update(true) on the border layout, in
 * that order.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointViewRefresher implements Runnable {
    private Quickpoint quickpoint;

    public QuickpointViewRefresher(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        Quickpoint.getSlideEditor(this.quickpoint).refresh();
        Quickpoint.getBorderLayout(this.quickpoint).update(true);
    }
}
