package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * Read-only view of zoom scale, page position, page count and readiness.
 */
public interface PageStateSource {
    float getZoomScale();

    PageControl getPageControl();

    /** The width, in pixels, that reflow lays the text out to: the width of the page control. */
    int getLayoutWidth();

    int getPageCount();

    boolean isReady();
}
