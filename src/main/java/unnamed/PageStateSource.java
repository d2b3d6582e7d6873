package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * Read-only view of zoom scale, page position, page count and readiness.
 */
public interface PageStateSource {
    float getZoomScale();

    PageControl getPageControl();

    int getPageIndex();

    int getPageCount();

    boolean isReady();
}
