/*
 * Builds the drawing elements for a radio-button widget. In circle mode it adds a filled circle, a
 * stroked ring and bevel arcs, plus an inner dot when the widget's on state is the selected
 * option. A checkable field with caption "8" instead gets the parent's text items plus a stroked
 * cross when selected. Every other case uses the parent's items unchanged. Fonts are forced to
 * ZapfDingbats, and the single glyph is centred vertically.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

import com.qo.android.am.pdflib.cpdf.PdfColor;
import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

public final class RadioAppearance
        extends TextFieldAppearance
{
    public RadioAppearance(PdfWidgetAnnot fa)
    {
        super(fa);
        this.alignFlags = 17;
    }


    /**
     * Circle mode needs field flag 0x8000 and a caption that is either absent or "l".
     */
    private boolean usesCircleMark()
    {
        if (annot.field.hasFlag(0x8000) &&
                (annot.caption == null || annot.caption.equals("l"))) {
            return true;
        }
        return false;
    }

    @Override
    protected final float computeAutoFontSize()
    {
        // Height divided by 100, minus 4 border widths for border style 1 or 6 otherwise, with a
        // floor of 4; a height of 2000 with border width 1 and another style gives 20-6 = 14.
        XYRect bbox = annot.getRect();
        int borderStyle = annot.getBorderStyle();
        int BIG2SMALL = borderStyle == 1 ? 4 : 6;
        float aFontSize = bbox.height / 100.0f;
        aFontSize -= BIG2SMALL * annot.getBorderWidth();
        if (aFontSize < 4.0f) {
            aFontSize = 4.0f;
        }
        return aFontSize;
    }

    @Override
    public final Vector<AnnotDrawElement> collectItems(XYRect bounds, int type, boolean notForPrint)
    {
        float bss = annot.getBorderPixels();
        // Half the border thickness insets the outer rect and the radius so the stroke stays
        // inside the bounds.
        float hbs = bss / 2.0f;
        // ro and bo are the inclusive right and bottom edges, and xr, yr the centre; x 0 with
        // width 101 gives ro 100 and xr 50.
        float ro = bounds.x + bounds.width - 1;
        float bo = bounds.y + bounds.height - 1;
        float xr = (bounds.x + ro) / 2.0f;
        float yr = (bounds.y + bo) / 2.0f;
        XYRect outer = IoUtils.createRect(bounds.x, bounds.y, ro, bo, hbs);
        Vector<AnnotDrawElement> result;
        if (usesCircleMark()) {
            result = new Vector<AnnotDrawElement>();
            float radius = Math.min(bounds.width, bounds.height) / 2.0f;
            radius -= hbs;
            PdfColor paintSet = annot.getDefaultColor();
            PdfColor paintUnset = annot.getColor();
            // Fill and ring are each skipped when their colour converts to ARGB 0.
            if (paintSet.toArgb() != 0) {
                Path toFill = new Path();
                toFill.addCircle(xr, yr, radius, Path.Direction.CW);
                toFill.close();
                AnnotDrawElement e = new CombDivider(outer, paintSet.toArgb(), 0.0f, toFill, 1, 1, null, null, null);
                result.addElement(e);
            }
            if (paintUnset.toArgb() != 0) {
                Path toFill = new Path();
                toFill.addCircle(xr, yr, radius, Path.Direction.CW);
                toFill.close();
                AnnotDrawElement e = new CombDivider(outer, paintUnset.toArgb(), bss, toFill, 2, 1, null, null, null);
                result.addElement(e);
            }
            // Bevel arcs go over the fill and ring but under the selection dot.
            addBevelEdges(outer, bounds, result);
            AppearanceDict aps = annot.field.getAppearanceDict();
            // Selected when the field's appearance dictionary is a radio one and its option name
            // equals this widget's on-state name; the dot uses half the radius.
            if (aps != null && aps.isRadio() && aps.optionName.equals(annot.getOnState().getSlashName())) {
                Path d = new Path();
                d.addCircle(xr, yr, radius / 2.0f, Path.Direction.CW);
                d.close();
                float sw = 0.0f;
                AnnotDrawElement e = new CombDivider(outer, -16777216, sw, d, 1, 1, null, null, null);
                result.addElement(e);
            }
        } else {
            boolean usesXMark = annot.caption != null && annot.caption.equals("8") && annot.field.isCheckable();
            if (usesXMark) {
                result = super.collectItems(bounds, type, notForPrint);
                AppearanceDict aps = annot.field.getAppearanceDict();
                if (aps != null && aps.isRadio() && aps.optionName.equals(annot.getOnState().getSlashName())) {
                    // Border styles 3 and 4 double the inset used for the cross.
                    if (annot.getBorderStyle() == 4 || annot.getBorderStyle() == 3) {
                        bss += bss;
                    }
                    // Cross half-size: width 100, height 80 and bss 2 give fw 89, fh 69 and press
                    // 34.5.
                    int fw = (int) (bounds.width - 2.0f * bss - 6.25f);
                    int fh = (int) (bounds.height - bss * 2.0f - 6.25f);
                    float press = Math.min(fw, fh) / 2.0f;
                    Path p = new Path();
                    p.moveTo(xr - press, yr - press);
                    p.lineTo(xr + press, yr + press);
                    p.moveTo(xr - press, yr + press);
                    p.lineTo(xr + press, yr - press);
                    AnnotDrawElement e2 = new CombDivider(outer, this.annot.getTextColor().toArgb(), 4.1666665f, p, 2, 2, null, null, null);
                    result.addElement(e2);
                }
            } else {
                result = super.collectItems(bounds, type, notForPrint);
            }
        }
        return result;
    }

    @Override
    final TextFont loadFont(String basicName, float size, int color)
    {
        // The requested name and colour are ignored, so text always uses ZapfDingbats in a fixed
        // colour.
        return super.loadFont("ZapfDingbats", size, -16777216);
    }

    @Override
    protected final void addBevelEdges(XYRect outer, XYRect inner, Vector<AnnotDrawElement> elements)
    {
        // For border styles 3 and 4 in circle mode, two half-circle arcs are drawn inset 1.5
        // borders inside the ring, one from 135 degrees and one from 315 degrees, each with a
        // colour fixed per style; every other case defers to the parent.
        if (usesCircleMark()) {
            int borderStyle = annot.getBorderStyle();
            if (borderStyle == 4 || borderStyle == 3) {
                float bss = annot.getBorderPixels();
                float ro = inner.x + inner.width - 1;
                float bo = inner.y + inner.height - 1;
                float xr = (ro + inner.x) / 2.0f;
                float yr = (bo + inner.y) / 2.0f;
                float radius = Math.min(inner.width, inner.height) / 2.0f;
                radius -= 3.0f * bss / 2.0f;
                RectF oval = new RectF(xr - radius, yr - radius, xr + radius, yr + radius);
                int sc;
                int st;
                if (borderStyle == 4) {
                    sc = -8355712;
                    st = -3618616;
                } else {
                    sc = -1;
                    st = -4210753;
                }
                Path p = new Path();
                p.addArc(oval, 135.0f, 180.0f);
                AnnotDrawElement sa = new CombDivider(outer, sc, bss, p, 2, 1, null, null, null);
                elements.addElement(sa);
                p = new Path();
                p.addArc(oval, 315.0f, 180.0f);
                sa = new CombDivider(outer, st, bss, p, 2, 1, null, null, null);
                elements.addElement(sa);
            }
        } else {
            super.addBevelEdges(outer, inner, elements);
        }
    }

    @Override
    protected final void centerLines(Vector<TextRun> runs, XYRect bounds)
    {
        // Uses only the first code of the first run, so runs must be non-empty. The glyph height
        // is metrics height times size over 250, and the baseline becomes glyph height plus half
        // the leftover space below bounds.y; bounds height 100 with glyph height 40 gives 70. All
        // runs are then shifted by the change.
        TextRun tr = runs.elementAt(0);
        TextFont font = this.textStyle;
        char gi = tr.getCodes()[0];
        XYRect glyphBox = new XYRect();
        FontProgram metrics = font.metrics.program;
        glyphBox.width = (int) (metrics.widths[gi] * font.metrics.size / 250);
        glyphBox.height = (int) (metrics.heights[gi] * font.metrics.size / 250);
        int line = glyphBox.height + (bounds.height - glyphBox.height) / 2 + bounds.y;
        int shift = line - tr.positions[1];
        tr.positions[1] = line;
        shiftAll(shift);
    }
}
