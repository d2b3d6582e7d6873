package unnamed;

import android.view.View;

import com.qo.android.quickword.PageControl;

/**
 * The page number shown over the pages in page layout ("3 / 12"): it belongs to the page layout
 * view the page control draws with, and does nothing in reflow layout.
 */
public final class PageIndicator {

    private final PageControl control;

    public PageIndicator(PageControl control) {
        this.control = control;
    }

    /** Shows the number of the page on screen; it hides again after a while. */
    public final void update() {
        if (control.getDrawDelegate() instanceof PageLayoutView) {
            ((PageLayoutView) control.getDrawDelegate()).showPageIndicator();
        }
    }

    /** Hides the page number at once. */
    public final void hide() {
        if (control.getDrawDelegate() instanceof PageLayoutView) {
            ((PageLayoutView) control.getDrawDelegate()).pageIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
