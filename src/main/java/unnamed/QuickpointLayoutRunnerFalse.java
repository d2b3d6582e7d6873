/*
 * Runnable that scrolls the slide panel to the given child view within its parent. It passes false
 * as the final flag, where QuickpointSlideLayoutRunner passes true.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointLayoutRunnerFalse implements Runnable {
    private Quickpoint quickpoint;
    private View view;
    private ViewParent parent;

    public QuickpointLayoutRunnerFalse(Quickpoint quickpoint, View view, ViewParent parent) {
        super();
        this.quickpoint = quickpoint;
        this.view = view;
        this.parent = parent;
    }

    @Override
    public final void run() {
        IoUtils.scrollViewToChild(Quickpoint.getSlidePanel(this.quickpoint), this.view, this.parent, false);
    }
}
