/*
 * Runnable that selects the slide at the stored position in the slide list and then tells
 * Quickpoint a slide was selected. It matches QuickpointIndexSetter step for step.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointPositionSetter implements Runnable {
    private Quickpoint quickpoint;
    private int position;

    public QuickpointPositionSetter(Quickpoint quickpoint, int position) {
        super();
        this.quickpoint = quickpoint;
        this.position = position;
    }

    @Override
    public final void run() {
        Quickpoint.getSlideListView(this.quickpoint).selectSlide(this.position);
        Quickpoint.onSlideSelected(this.quickpoint);
    }
}
