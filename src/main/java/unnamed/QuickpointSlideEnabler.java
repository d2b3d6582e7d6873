/*
 * Runnable that enables a slide view, shows the keyboard for it and notifies Quickpoint that the
 * slide is active.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideView;

public final class QuickpointSlideEnabler implements Runnable {
    private Quickpoint quickpoint;

    public QuickpointSlideEnabler(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        // Tablets take child 0 and phones take the current slide index; a child that is not a
        // SlideView fails the cast.
        Object slideView = Quickpoint.getFilmLayout(this.quickpoint).getChildAt(DeviceUtils.isTablet(this.quickpoint.getResources()) ? 0 : Quickpoint.getCurrentSlideIndex(this.quickpoint));
        ((SlideView)slideView).setEnabled(true);
        InputMethodHelper.getInstance();
        InputMethodHelper.showKeyboard(((SlideView)slideView));
        Quickpoint.onSlideActivated(this.quickpoint);
    }
}
