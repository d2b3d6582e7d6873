package unnamed;

import android.graphics.Path;

import com.qo.android.am.pdflib.cpdf.PdfColor;
import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The appearance of a form field widget: what is drawn on the page (background and border) and
 * the appearance stream written when the form is saved. Text, choice and button fields extend
 * it with their contents.
 */
public class DefaultFieldAppearance {
    protected final PdfWidgetAnnot annot;

    public DefaultFieldAppearance(PdfWidgetAnnot annot) {
        this.annot = annot;
    }

    /** The drawing elements of the widget in its device rectangle: background and border. */
    public Vector<AnnotDrawElement> collectItems(XYRect bounds, int rotate, boolean light) {
        Vector<AnnotDrawElement> items = new Vector<AnnotDrawElement>();
        PdfColor fill = annot.getDefaultColor();
        if (fill != null && fill.hasAlpha()) {
            Path p = new Path();
            p.addRect(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, Path.Direction.CW);
            items.addElement(new CombDivider(bounds, fill.toArgb(), 0.0f, p, 1, 1, null, null, null));
        }
        PdfColor border = annot.getColor();
        float width = annot.getBorderPixels();
        if (border != null && border.hasAlpha() && width > 0) {
            Path p = new Path();
            float half = width / 2f;
            p.addRect(bounds.x + half, bounds.y + half, bounds.x + bounds.width - half, bounds.y + bounds.height - half,
                    Path.Direction.CW);
            items.addElement(new CombDivider(bounds, border.toArgb(), width, p, 2, 1, null, null, null));
        }
        addBevelEdges(bounds, bounds, items);
        return items;
    }

    /**
     * Adds the inner edges of a beveled (border style 3) or inset (4) border: the top and left
     * edges in the light shade, the bottom and right ones in the dark shade, one border width
     * inside the outer border.
     */
    protected void addBevelEdges(XYRect outer, XYRect inner, Vector<AnnotDrawElement> elements) {
        int borderStyle = annot.getBorderStyle();
        if (borderStyle != 3 && borderStyle != 4) {
            return;
        }
        float bss = annot.getBorderPixels();
        float x0 = inner.x + bss * 1.5f;
        float y0 = inner.y + bss * 1.5f;
        float x1 = inner.x + inner.width - 1 - bss * 1.5f;
        float y1 = inner.y + inner.height - 1 - bss * 1.5f;
        int light = borderStyle == 4 ? 0xFF808080 : 0xFFFFFFFF;
        int dark = borderStyle == 4 ? 0xFFC8C8C8 : 0xFFBFBFBF;
        Path p = new Path();
        p.moveTo(x0, y1);
        p.lineTo(x0, y0);
        p.lineTo(x1, y0);
        elements.addElement(new CombDivider(outer, light, bss, p, 2, 1, null, null, null));
        p = new Path();
        p.moveTo(x1, y0);
        p.lineTo(x1, y1);
        p.lineTo(x0, y1);
        elements.addElement(new CombDivider(outer, dark, bss, p, 2, 1, null, null, null));
    }

    /** Writes the appearance stream's content; the result names the font it uses. */
    public final AppearanceResult writeContent(DataOutputStream out) throws IOException {
        return writeStream(out);
    }

    protected AppearanceResult writeStream(DataOutputStream out) throws IOException {
        writeCombPaths(out);
        return new AppearanceResult(this);
    }

    /** Writes the background and the border of the appearance (in appearance space). */
    protected void writeCombPaths(DataOutputStream out) throws IOException {
        XYRect r = annot.getAppearanceBounds();
        PdfColor fill = annot.getDefaultColor();
        if (fill != null && fill.hasAlpha()) {
            out.writeBytes(IoUtils.toFillColorOperator(fill));
            out.writeBytes(String.format(" 0 0 %s %s re f\n", IoUtils.formatFloat(r.width, 4), IoUtils.formatFloat(r.height, 4)));
        }
        PdfColor border = annot.getColor();
        float bw = annot.getBorderWidth();
        if (border != null && border.hasAlpha() && bw > 0) {
            out.writeBytes(border.toString() + " RG ");
            out.writeBytes(IoUtils.formatFloat(bw, 4) + " w ");
            float h = bw / 2f;
            out.writeBytes(String.format("%s %s %s %s re s\n", IoUtils.formatFloat(h, 4), IoUtils.formatFloat(h, 4),
                    IoUtils.formatFloat(r.width - bw, 4), IoUtils.formatFloat(r.height - bw, 4)));
        }
    }

    /** The font size used when the field asks for automatic sizing. */
    protected float computeAutoFontSize() {
        float size = annot.getFontSize();
        return size > 0 ? size : 12f;
    }

    /** The name of the font resource the appearance uses. */
    String getFontName() {
        return annot.getFontName();
    }

    /** The font resource name written into the widget's /DA. */
    public final String getFontKey() {
        return getFontName();
    }
}
