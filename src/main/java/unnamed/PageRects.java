package unnamed;

import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

/**
 * The rectangles (device space) of the find matches on one page.
 */
public final class PageRects {
    public final Vector<XYRect> rects;
    public final int page;

    public PageRects(Vector<XYRect> rects, int page) {
        this.rects = rects;
        this.page = page;
    }
}
