package unnamed;

import android.graphics.Path;

import com.qo.android.am.pdflib.render.XYRect;

/**
 * A path element of an annotation appearance (lines, boxes, comb dividers, icons): filled
 * (mode 1) or stroked (mode 2) in a colour and line width, within its bounds.
 */
public class CombDivider extends AnnotDrawElement {
    public XYRect bounds;
    public float lineWidth;
    public Path path;
    /** 1 fill, 2 stroke. */
    public int mode;
    /** The dash style, or for icon paths the number of points. */
    public int style;
    public String fontName;
    public String text;
    public String extra;

    public CombDivider(XYRect bounds, int color, float lineWidth, Path path, int mode, int style,
            String fontName, String text, String extra) {
        this.bounds = bounds;
        this.nativeColor = color;
        this.lineWidth = lineWidth;
        this.path = path;
        this.mode = mode;
        this.style = style;
        this.fontName = fontName;
        this.text = text;
        this.extra = extra;
    }

    @Override
    public void draw(PageDrawer drawer) {
        drawer.drawPath(path, drawColor(), lineWidth, mode);
    }
}
