package unnamed;

import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

/**
 * A text shape of a type 1 content block: its bounds, its text runs and the rectangles of its
 * lines (null when it has a single line).
 */
public final class ShapeBlock {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public final Vector<TextRun> runs = new Vector<TextRun>();
    public Vector<XYRect> lineRects;

    public ShapeBlock(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
