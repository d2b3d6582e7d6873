/*
 * Runnable that adds a slide view to the Quickpoint film layout and then sets up its gesture and
 * link gesture detectors, so the view is attached before either detector is initialized.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideView;

public final class QuickpointSlideAdder implements Runnable {
    private Quickpoint quickpoint;
    private SlideView slideView;

    public QuickpointSlideAdder(Quickpoint quickpoint, SlideView slideView) {
        super();
        this.quickpoint = quickpoint;
        this.slideView = slideView;
    }

    @Override
    public final void run() {
        Quickpoint.getFilmLayout(this.quickpoint).addView(this.slideView);
        this.slideView.initGestureDetector();
        this.slideView.initLinkGestureDetector();
    }
}
