/*
 * Draws a square or circle annotation two ways: buildShapes makes Android Path elements for
 * display, and writeTo emits the same shape as PDF content operators. Both pick the outline
 * through getBorderStyle, which gives a rectangle for type 12 and any other type, and an ellipse
 * of four cubic curves for type 13. Fill and stroke are separate elements, and the stroke follows
 * a path inset by half the border width. writeTo works with rectangle values in hundredths, which
 * are scaled by 100 when written.
 */
package unnamed;

import android.graphics.Path;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfColor;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class BorderShapeRenderer extends AnnotWrapper {
    BorderShapeRenderer(PdfAnnot a) {
        super(a);
    }

    private int getBorderStyle() {
        if (this.annot.getType() == 12)
            return 1;
        else if (this.annot.getType() == 13)
            return 2;
        else
            return 1;
    }

    /**
     * Insets each side by offs, and the -1 makes the right and bottom edges the last covered
     * pixel. With x 10, width 20 and offs 2, the path runs from 12 to 27.
     */
    private Path buildShapePath(XYRect arect, float offs) {
        float rx0 = arect.x + offs;
        float ry0 = arect.y + offs;
        float rx1 = arect.x + arect.width - 1 - offs;
        float ry1 = arect.y + arect.height - 1 - offs;
        Path p = new Path();
        int bs = getBorderStyle();
        if (bs == 1) {
            p.addRect(rx0, ry0, rx1, ry1, Path.Direction.CW);
            p.close();
        } else if (bs == 2) {
            float kx = (rx0 + rx1) / 2;
            float ky = (ry0 + ry1) / 2;
            // Control points sit 0.27 of the full width and height from each midpoint. That is
            // about 0.55 of the half-size, the usual factor for approximating a quarter ellipse
            // with one cubic curve; offs does not affect these offsets.
            float rx = (arect.width) * 0.27f;
            float ry = (arect.height) * 0.27f;
            // The path starts at the top middle and runs through the right, bottom and left
            // midpoints back to the start.
            p.moveTo(kx, ry0);
            p.cubicTo(kx + rx, ry0, rx1, ky - ry, rx1, ky);
            p.cubicTo(rx1, ky + ry, kx + rx, ry1, kx, ry1);
            p.cubicTo(kx - rx, ry1, rx0, ky + ry, rx0, ky);
            p.cubicTo(rx0, ky - ry, kx - rx, ry0, kx, ry0);
            p.close();
        }
        return p;
    }

    private void writeShapePath(DataOutputStream dos, XYRect arect) throws IOException {
        int bs = getBorderStyle();
        if (bs == 1) {
            // The rectangle is written as x y width height followed by re.
            dos.writeBytes(IoUtils.formatRatio(arect.x, 4, 100));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatRatio(arect.y, 4, 100));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatRatio(arect.width, 4, 100));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatRatio(arect.height, 4, 100));
            dos.writeBytes(" re\n");
        } else if (bs == 2) {
            // The ellipse branch turns hundredths into units by dividing by 100 and again insets
            // each side by half the border width. Its control offsets use the unreduced size.
            float bw = this.annot.getBorderWidth();
            float rx0 = arect.x / 100.0f + bw / 2.0f;
            float ry0 = arect.y / 100.0f + bw / 2.0f;
            float rx1 = (arect.x + (arect.width - 1)) / 100.0f - bw / 2.0f;
            float ry1 = (arect.y + (arect.height - 1)) / 100.0f - bw / 2.0f;
            float kx1 = (rx0 + rx1) / 2;
            float ky1 = (ry0 + ry1) / 2;
            float rx = (arect.width / 100.0f) * 0.27f;
            float ry = (arect.height / 100.0f) * 0.27f;
            // Moves to the top middle; then four c curves trace the same ellipse as
            // buildShapePath, and h closes it.
            dos.writeBytes(IoUtils.formatFloat2(kx1, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ry0, 4));
            dos.writeBytes(" m\n");
            dos.writeBytes(IoUtils.formatFloat2(kx1 + rx, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ry0, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(rx1, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ky1 - ry, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(rx1, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ky1, 4));
            dos.writeBytes(" c\n");
            dos.writeBytes(IoUtils.formatFloat2(rx1, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ky1 + ry, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(kx1 + rx, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ry1, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(kx1, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ry1, 4));
            dos.writeBytes(" c\n");
            dos.writeBytes(IoUtils.formatFloat2(kx1 - rx, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ry1, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(rx0, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ky1 + ry, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(rx0, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ky1, 4));
            dos.writeBytes(" c\n");
            dos.writeBytes(IoUtils.formatFloat2(rx0, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ky1 - ry, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(kx1 - rx, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ry0, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(kx1, 4));
            dos.write(' ');
            dos.writeBytes(IoUtils.formatFloat2(ry0, 4));
            dos.writeBytes(" c\n");
            dos.writeBytes("h\n");
        }
    }

    /**
     * This value is the sixth CombDivider argument: 4 for type 12, 12 for type 13 and 0 for any
     * other type.
     */
    private int getDashStyle() {
        int d = 0;
        if (this.annot.getType() == 12)
            d = 4;
        else if (this.annot.getType() == 13)
            d = 12;
        return d;
    }

    @Override
    public Vector<AnnotDrawElement> buildShapes(XYRect bounds, int shape, boolean parent) {
        Vector<AnnotDrawElement> shapes = new Vector<AnnotDrawElement>();

        // Fill and stroke are added in that order. The fill path has no inset and width 0, while
        // the stroke path is inset by half the border so that its full width stays inside bounds.
        float bw = this.annot.getBorderPixels();
        if (this.annot.getFillColor().hasAlpha()) {
            Path p = buildShapePath(bounds, 0);
            CombDivider cd = new CombDivider(bounds, this.annot.getFillColor().toArgb(), 0.0F, p, 1, getDashStyle(), null, null, null);
            applyOpacity(cd);
            shapes.addElement(cd);
        }
        // No stroke is added when the border style is 5 or the border is zero pixels wide.
        if (this.annot.getColor().hasAlpha() && this.annot.getBorderStyle() != 5 && bw != 0) {
            Path p = buildShapePath(bounds, bw / 2);
            CombDivider cd = new CombDivider(bounds, this.annot.getColor().toArgb(), bw, p, 2, getDashStyle(), null, null, null);
            applyOpacity(cd);
            shapes.addElement(cd);
        }
        return shapes;
    }

    @Override
    protected void writeTo(DataOutputStream os) throws IOException {
        float bw = this.annot.getBorderWidth();

        PdfColor fillClr = this.annot.getFillColor();
        if (fillClr.hasAlpha()) {
            os.writeBytes(IoUtils.toColorOperator(fillClr, false));
            os.write('\n');
        }
        PdfColor strokeClr = this.annot.getColor();
        if (strokeClr.hasAlpha()) {
            os.writeBytes(IoUtils.toColorOperator(strokeClr, true));
            os.write('\n');
        }
        // PDF's default line width is 1, so w is written only for other widths.
        if (bw != 1) {
            os.writeBytes(IoUtils.formatFloat(bw, 2));
            os.writeBytes(" w\n");
        }
        writeGraphicsState(os);

        // The rectangle shrinks by the border width in hundredths, half on each side. A width of 2
        // gives 200, which moves x and y by 100 and cuts width and height by 200.
        int bws100 = (int) (bw * 100);
        int offs = bws100 / 2;
        XYRect arect = this.annot.getRect();
        arect.x += offs;
        arect.y += offs;
        arect.width -= bws100;
        arect.height -= bws100;

        if (fillClr.hasAlpha()) {
            writeShapePath(os, arect);
            os.writeBytes("f\n");
        }
        // A border under 0.01 truncates to 0 and skips the stroke.
        if (strokeClr.hasAlpha() && bws100 != 0) {
            writeShapePath(os, arect);
            os.writeBytes("S\n");
        }
    }

    protected final void applyOpacity(AnnotDrawElement cd) {
        // Opacity is a percentage, so 50 scales by 0.5; at 100 nothing changes.
        if (this.annot.getOpacity() != 100) {
            cd.applyScale(((double) this.annot.getOpacity()) / 100.0);
            cd.applyStyle(0);
        }
    }

    protected void writeGraphicsState(DataOutputStream os) throws IOException {
        // Under the PDF gs operator, this needs an ExtGState named R0 in the appearance resources.
        if (this.annot.getOpacity() != 100) os.writeBytes("/R0 gs\n");
    }
}
