/*
 * Runnable that scrolls the slide panel to the given slide view within its parent. It passes true
 * as the final flag, where QuickpointLayoutRunnerFalse passes false for the same call.
 */
package unnamed;

import android.view.ViewParent;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideView;

public final class QuickpointSlideLayoutRunner implements Runnable {
    private Quickpoint quickpoint;
    private SlideView slideView;
    private ViewParent parent;

    public QuickpointSlideLayoutRunner(Quickpoint quickpoint, SlideView slideView, ViewParent parent) {
        super();
        this.quickpoint = quickpoint;
        this.slideView = slideView;
        this.parent = parent;
    }

    @Override
    public final void run() {
        IoUtils.scrollViewToChild(Quickpoint.getSlidePanel(this.quickpoint), this.slideView, this.parent, true);
    }
}
