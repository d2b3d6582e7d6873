/*
 * Plain carrier for one touch: page, selected flag, type, point and extra value are public and
 * freely changed by callers.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.render.XYPoint;

public final class TouchState2 {

    private RenderView view;

    /**
     * Holds the caller's XYPoint reference as passed, not a copy.
     */
    public XYPoint point;
    public int page;
    public boolean selected;
    public int type;
    public int extra;

    public TouchState2(RenderView view, int page, boolean selected, int type, XYPoint point, int extra) {
        this.view = view;
        this.point = new XYPoint();

        this.page = page;
        this.selected = selected;
        this.type = type;
        this.point = point;
        this.extra = extra;
    }
}
