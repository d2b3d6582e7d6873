/*
 * Runnable that sets the slideshow view's system UI visibility flags to the static
 * Quickpoint.apiLevelMode value read at run time.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointSystemUiShower implements Runnable {
    private Quickpoint quickpoint;

    public QuickpointSystemUiShower(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        Quickpoint.getSlideshowView(this.quickpoint).setSystemUiVisibility(Quickpoint.apiLevelMode);
    }
}
