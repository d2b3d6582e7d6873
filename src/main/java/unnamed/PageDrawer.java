package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.qo.android.am.pdflib.render.XYRect;

/**
 * Draws page elements (annotation paths, text runs) onto a canvas. This is a plain stand-in for
 * the page renderer: a page is filled with its background colour and only the elements handed
 * to it are drawn; page content streams are not interpreted.
 * <p>
 * {@link #prepare} sets the mapping: element coordinates times num / den, moved by (dx, dy),
 * clipped to the region.
 */
public final class PageDrawer {
    public final Canvas canvas;
    public final Paint paint;
    public final Bitmap bitmap;
    private final PdfPageLayout layout;
    private float factor = 1f;
    private int dx;
    private int dy;
    private XYRect region;
    private RenderState state = new RenderState();

    public PageDrawer(Canvas canvas, Paint paint, Bitmap bitmap) {
        this(canvas, paint, bitmap, null);
    }

    public PageDrawer(Canvas canvas, Paint paint, Bitmap bitmap, PdfPageLayout layout) {
        this.canvas = canvas;
        this.paint = paint;
        this.bitmap = bitmap;
        this.layout = layout;
    }

    /** Sets the mapping of the elements drawn next (see the class comment). */
    public void prepare(int num, int den, int dx, int dy, XYRect region, RenderState state) {
        this.factor = den != 0 ? (float) num / (float) den : 1f;
        this.dx = dx;
        this.dy = dy;
        this.region = region;
        if (state != null) {
            this.state = state;
        }
    }

    /** Prepares for a whole page and fills the region with the page background. */
    public void drawPage(int num, int den, int dx, int dy, XYRect region, RenderState state) {
        prepare(num, den, dx, dy, region, state);
        fillRegion();
    }

    /**
     * Prepares for one block of a page drawn over what is there (the page background is drawn
     * by the caller, as the view and the bitmap pass do); nothing is filled.
     */
    public void drawBlock(int num, int den, int dx, int dy, XYRect region, RenderState state) {
        prepare(num, den, dx, dy, region, state);
    }

    private void fillRegion() {
        if (region == null || canvas == null) {
            return;
        }
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(state.backgroundColor);
        canvas.drawRect(region.toRect(), paint);
        paint.setColor(color);
        paint.setStyle(style);
    }

    public RenderState getState() {
        return state;
    }

    public PdfPageLayout getLayout() {
        return layout;
    }

    /** Draws a path in element coordinates: mode 1 fills, mode 2 strokes with the width. */
    public void drawPath(Path path, int color, float width, int mode) {
        if (canvas == null || path == null) {
            return;
        }
        int save = canvas.save();
        canvas.translate(dx, dy);
        canvas.scale(factor, factor);
        Paint p = new Paint(paint);
        p.setAntiAlias(true);
        p.setColor(color);
        if (mode == 2) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(width);
        } else {
            p.setStyle(Paint.Style.FILL);
        }
        canvas.drawPath(path, p);
        canvas.restoreToCount(save);
    }

    /** Clips what is drawn next to a rectangle in element coordinates. */
    public void clipRect(XYRect rect) {
        canvas.clipRect(dx + rect.x * factor, dy + rect.y * factor,
                dx + (rect.x + rect.width) * factor, dy + (rect.y + rect.height) * factor);
    }

    /** Draws text in element coordinates with its baseline at (x, y). */
    public void drawText(String text, float x, float y, float size, int color, android.graphics.Typeface face) {
        if (canvas == null || text == null) {
            return;
        }
        int save = canvas.save();
        canvas.translate(dx, dy);
        canvas.scale(factor, factor);
        Paint p = new Paint(paint);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        p.setTextSize(size);
        if (face != null) {
            p.setTypeface(face);
        }
        canvas.drawText(text, x, y, p);
        canvas.restoreToCount(save);
    }
}
