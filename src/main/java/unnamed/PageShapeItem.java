package unnamed;

import android.graphics.Path;

import com.qo.android.am.pdflib.render.XYRect;

/**
 * A filled shape of page content (an image area or a filled path), drawn in its colour. Flag 4
 * holds it back for the next drawing pass.
 */
public final class PageShapeItem extends AnnotDrawElement {
    public final XYRect bounds;
    private final Path path;

    public PageShapeItem(XYRect bounds, int color) {
        this.bounds = bounds;
        this.nativeColor = color;
        this.path = new Path();
        this.path.addRect(bounds.toRectF(), Path.Direction.CW);
    }

    @Override
    public void draw(PageDrawer drawer) {
        drawer.drawPath(path, drawColor(), 0f, 1);
    }
}
