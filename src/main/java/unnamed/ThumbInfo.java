package unnamed;

import com.qo.android.am.pdflib.app.NavigationBar;

/**
 * The size of one page's thumbnail on the navigation bar (the page size at 72 dpi).
 */
public final class ThumbInfo {
    public final NavigationBar bar;
    public final int page;
    public final int width;
    public final int height;

    public ThumbInfo(NavigationBar bar, int page, int width, int height) {
        this.bar = bar;
        this.page = page;
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
    }
}
