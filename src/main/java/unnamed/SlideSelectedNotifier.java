/*
 * Runnable that tells the held Quickpoint a slide was selected, without changing the selection
 * itself.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class SlideSelectedNotifier implements Runnable {
    private Quickpoint quickpoint;

    public SlideSelectedNotifier(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        Quickpoint.onSlideSelected(this.quickpoint);
    }
}
