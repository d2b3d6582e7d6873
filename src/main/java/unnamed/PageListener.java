package unnamed;

import com.qo.android.am.pdflib.app.RenderScreen;

/**
 * Ties the page navigation bar to its screen: a page chosen on the bar is opened in the screen's
 * page view.
 */
public final class PageListener {
    public final RenderScreen screen;

    public PageListener(RenderScreen screen) {
        this.screen = screen;
    }
}
