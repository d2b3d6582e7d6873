/*
 * Runnable that selects the slide at the stored index in the slide list and then notifies
 * Quickpoint that a slide was selected, in that order.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointIndexSetter implements Runnable {
    private Quickpoint quickpoint;
    private int index;

    public QuickpointIndexSetter(Quickpoint quickpoint, int index) {
        super();
        this.quickpoint = quickpoint;
        this.index = index;
    }

    @Override
    public final void run() {
        Quickpoint.getSlideListView(this.quickpoint).selectSlide(this.index);
        Quickpoint.onSlideSelected(this.quickpoint);
    }
}
