package unnamed;

import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

/**
 * An area of the current page (device space) the view is to scroll into sight, with the
 * scroll mode (3 keeps the zoom and scrolls as little as needed).
 */
public final class ScrollRegion {
    public final Vector<XYRect> rects;
    public final int mode;

    public ScrollRegion(Vector<XYRect> rects, int mode) {
        this.rects = rects;
        this.mode = mode;
    }
}
