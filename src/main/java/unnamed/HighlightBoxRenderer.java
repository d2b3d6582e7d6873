/*
 * Both the screen path (collectItems) and the PDF path (writeExtra) walk the text runs one step
 * behind. A run's box is decided only when the next run arrives, so the box can be bounded by the
 * midpoints to its previous and next neighbours; the final run is handled after each loop.
 * Keywords come from keywordsOf, and a run matches when its text starts with any of them.
 * collectItems also shifts every run vertically so that the last matching run is in view.
 */
package unnamed;

import android.graphics.Path;

import com.qo.android.am.pdflib.cpdf.PdfColor;
import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Text field appearance that draws a blue box behind each run whose text starts with one of the
 * keywords from the annotation's selection. The box is built as a draw element in collectItems and
 * written to the content stream by writeExtra, and writeRunExtra turns the text of those
 * runs white.
 */
public final class HighlightBoxRenderer extends TextFieldAppearance {

    public HighlightBoxRenderer(PdfWidgetAnnot annot) {
        super(annot);
        // This is set after super(annot), so it replaces any value assigned there.
        this.alignFlags = 0;
    }

    private CombDivider buildHighlightShape(TextRun tr, TextRun prev, TextRun next) {
        XYRect arect = getContentRect();
        XYRect trect = tr.bounds;

        // The box spans the content width, widened by the border on both sides.
        int x0 = arect.x - this.annot.getBorderPixels();
        int x1 = arect.x + (arect.width - 1) + this.annot.getBorderPixels();
        int ylead = lineSpacing() - getFontHeight();
        int y0 = trect.y - ylead;
        // Without a previous run, the top sits one line gap above the run. With one, it sits
        // halfway across the gap: a previous bottom of 21 and a run top of 26 give (21 + 26 + 1) /
        // 2 = 24.
        if (prev != null) y0 = (prev.bounds.y + (prev.bounds.height - 1)  + trect.y + 1) / 2;
        y0 = Math.max(y0, arect.y);
        int y1 = trect.y + trect.height;
        if (next != null) y1 = (next.bounds.y + trect.y + trect.height + 1) / 2;
        // Both edges are clamped to the content rectangle.
        y1 = Math.min(y1, arect.y + (arect.height - 1));

        Path p = new Path();
        p.moveTo(x0, y0);
        p.lineTo(x0, y1);
        p.lineTo(x1, y1);
        p.lineTo(x1, y0);
        p.lineTo(x0, y0);
        p.close();
        XYRect bounds = IoUtils.createRect(x0, y0, x1, y1, 0.0F);
        // Opaque 0x3399FF is the same blue as the "0.2 0.6 1 rg" that writeExtra emits.
        CombDivider cd = new CombDivider(bounds, 0xff3399ff, 0.0F, p, 1, 4, null, null, null);

        if (this.annot.getOpacity() != 100) {
            cd.applyScale(((double) this.annot.getOpacity()) / 100.0);
            cd.applyStyle(0);
        }
        return cd;
    }

    private void writeHighlightRect(TextRun tr, TextRun prev, TextRun next, DataOutputStream dos)
            throws IOException {
        FontRegistry xpdf = this.annot.host.getDocument();
        XYRect arect = getContentRect();
        XYRect trect = tr.bounds;

        // Mirrors the vertical rule of buildHighlightShape, with midpoints that lack the +1
        // rounding, then converts the bottom-left and top-right corners to page points.
        int ylead = lineSpacing() - getFontHeight();
        int yb, yt;
        yb = trect.y + trect.height;
        if (next != null) yb = (yb + next.bounds.y) / 2;
        yb = Math.min(yb, arect.y + (arect.height - 1));
        XYPoint pt1 = xpdf.toPagePoint(arect.x - this.annot.getBorderPixels(), yb, this.annot.getPageNum());
        yt = trect.y - ylead;
        if (prev != null) yt = (yt + (prev.bounds.y + (prev.bounds.height - 1))) / 2;
        yt = Math.max(yt, arect.y);
        XYPoint pt2 = xpdf.toPagePoint(arect.x + (arect.width - 1) + this.annot.getBorderPixels(), yt, this.annot.getPageNum());

        // Coordinates are written relative to the annotation rectangle. For rotations of 90 and
        // -90/270, the page axes are swapped and one axis is measured from the far edge. Width and
        // height are the point differences plus 1.
        XYRect arect2 = this.annot.getRect();
        if (this.annot.rotate == 90) {
            dos.writeBytes(PdfWidgetAnnot.formatFixed(pt1.y - arect2.y));
            dos.write(' ');
            dos.writeBytes(PdfWidgetAnnot.formatFixed(arect2.x + arect2.width - pt1.x));
            dos.write(' ');
            dos.writeBytes(PdfWidgetAnnot.formatFixed(pt2.y - pt1.y + 1));
            dos.write(' ');
            dos.writeBytes(PdfWidgetAnnot.formatFixed(pt1.x - pt2.x + 1));
        } else if (this.annot.rotate == -90 || this.annot.rotate == 270) {
            dos.writeBytes(PdfWidgetAnnot.formatFixed(arect2.y + arect2.height - pt1.y));
            dos.write(' ');
            dos.writeBytes(PdfWidgetAnnot.formatFixed(pt1.x - arect2.x));
            dos.write(' ');
            dos.writeBytes(PdfWidgetAnnot.formatFixed(pt1.y - pt2.y + 1));
            dos.write(' ');
            dos.writeBytes(PdfWidgetAnnot.formatFixed(pt2.x - pt1.x + 1));
        } else {
            dos.writeBytes(PdfWidgetAnnot.formatFixed(pt1.x - arect2.x));
            dos.write(' ');
            dos.writeBytes(PdfWidgetAnnot.formatFixed(pt1.y - arect2.y));
            dos.write(' ');
            dos.writeBytes(PdfWidgetAnnot.formatFixed(pt2.x - pt1.x + 1));
            dos.write(' ');
            dos.writeBytes(PdfWidgetAnnot.formatFixed(pt2.y - pt1.y + 1));
        }
        dos.writeBytes(" re\n");
        dos.writeBytes("f\n");
    }

    /**
     * The selected entries of a selection text, one per line, or null when it holds none. Example:
     * "Red\nBlue" gives {"Red", "Blue"}.
     */
    private static String[] keywordsOf(String selection) {
        java.util.ArrayList<String> words = new java.util.ArrayList<String>();
        // Empty lines are skipped, so "\n\n" yields null.
        for (String line : selection.split("\n")) {
            if (line.length() > 0) {
                words.add(line);
            }
        }
        return words.isEmpty() ? null : words.toArray(new String[words.size()]);
    }

    /**
     * A case-sensitive prefix test: "Blueberry" matches "Blue".
     */
    private static boolean startsWithAny(TextRun tr, String[] prefix) {
        boolean match = false;
        String s = new String(tr.getText());
        for (String s2 : prefix)
            if (s.startsWith(s2)) {
                match = true;
                break;
            }
        return match;
    }

    @Override
    public final int lineSpacing() {
        // Font size times 1.156, truncated, so 12 gives 13; getLineHeightFactor returns the same
        // factor.
        return (int) (this.textStyle.fontSize * 1.156F);
    }

    @Override
    protected final int writeRunExtra(TextRun tr, int clrState, DataOutputStream dos)
            throws IOException {
        // clrState is the color last written, so an operator is emitted only when it changes. -1
        // is the ARGB int of opaque white, which "1 g" sets, so matching runs print white over the
        // box.
        if (this.annot.getSelection().isEmpty()) return clrState;
        String[] prefix = keywordsOf(this.annot.getSelection());
        if (prefix != null) {
            int hcolor = this.annot.getTextColor().toArgb();
            if (startsWithAny(tr, prefix)) {
                if (clrState != -1) {
                    dos.writeBytes("1 g\n");
                    clrState = -1;
                }
            } else {
                if (clrState != hcolor) {
                    dos.writeBytes(IoUtils.toColorOperator(new PdfColor(hcolor), false));
                    dos.write('\n');
                    clrState = hcolor;
                }
            }
        }
        return clrState;
    }

    @Override
    public final Vector<AnnotDrawElement> collectItems(XYRect bounds, int shape, boolean parent) {
        Vector<AnnotDrawElement> super_items = super.collectItems(bounds, shape, parent);
        if (this.annot.getSelection().isEmpty()) return super_items;
        String[] prefix = keywordsOf(this.annot.getSelection());
        if (prefix == null) return super_items;
        // The first pass records each run's top, with other items left at 0, and the span from the
        // first matching run's top to the last matching run's bottom.
        int[] yOffsets = new int[super_items.size()];
        int lastHighlightY0 = 0, lastHighlightY1 = 0;
        for (int iItem = 0; iItem < super_items.size(); iItem++) {
            AnnotDrawElement ade = super_items.elementAt(iItem);
            if (!(ade instanceof TextRun)) continue;
            TextRun tr = ((TextRun) ade);
            yOffsets[iItem] = tr.bounds.y;
            String s = new String(tr.getText());
            for (String s2 : prefix)
                if (s.startsWith(s2)) {
                    // A top of 0 counts as unset, so a first match at y 0 is replaced by a later
                    // match's top.
                    if (lastHighlightY0 == 0) lastHighlightY0 = tr.bounds.y;
                    lastHighlightY1 = tr.bounds.y + tr.bounds.height;
                    break;
                }
        }

        XYRect crect = getContentRect();
        int editBot = crect.y + crect.height;

        int yOffset = 0;
        // Scrolling happens only when the last match ends below the content. A span taller than
        // the content aligns its top with the content top.
        if (lastHighlightY1 > editBot) {
            if (lastHighlightY1 - lastHighlightY0 > crect.height) {
                // desperate scroll mode
                yOffset = crect.y - lastHighlightY0;
            } else {
                // minimal scroll mode
                for (int y : yOffsets) {
                    // Otherwise the code takes the first recorded top from which one content
                    // height reaches the last match. With content at 0, height 100, a last bottom
                    // of 130 and runs every 20, this picks 40 and gives -40.
                    if (y + crect.height >= lastHighlightY1) {
                        yOffset = crect.y - y;
                        break;
                    }
                }
            }
        }

        TextRun last_hl_tr = null, last_non_hl_tr = null;
        int insert_where = 0;
        for (int iItem = 0; iItem < super_items.size(); iItem++) {
            AnnotDrawElement ade = super_items.elementAt(iItem);
            if (ade instanceof TextRun) {
                TextRun tr = ((TextRun) ade);
                if (yOffset != 0) {
                    tr.bounds.y += yOffset;
                    // positions holds count x,y pairs, so the odd indices are the y values.
                    for (int i = 1; i < tr.count * 2; i += 2)
                        tr.positions[i] += yOffset;
                }
                // The previous run is boxed now that its next neighbour is known, and only if it
                // overlaps the content vertically.
                if (last_hl_tr != null &&
                    last_hl_tr.bounds.y < editBot &&
                    last_hl_tr.bounds.y + last_hl_tr.bounds.height > crect.y) {
                    String s = new String(last_hl_tr.getText());
                    for (String s2 : prefix)
                        if (s.startsWith(s2)) {
                            last_hl_tr.color = -1;
                            AnnotDrawElement nad =
                                    buildHighlightShape(last_hl_tr, last_non_hl_tr, tr);
                            super_items.insertElementAt(nad, insert_where);
                            // Inserting the box before the previous run moves the current run up
                            // one index, hence iItem++.
                            iItem++;
                            break;
                        }
                }
                // The run before the last one becomes the upper neighbour.
                last_non_hl_tr = last_hl_tr;
                last_hl_tr = tr;
                // the box for a run goes right before that run
                insert_where = iItem;
            }
        }

        // The final run has no next neighbour, so its box ends at the run's own bottom.
        if (last_hl_tr != null &&
            last_hl_tr.bounds.y < editBot &&
            last_hl_tr.bounds.y + last_hl_tr.bounds.height > crect.y) {
            String s = new String(last_hl_tr.getText());
            for (String s2 : prefix)
                if (s.startsWith(s2)) {
                    last_hl_tr.color = -1;
                    AnnotDrawElement nad =
                            buildHighlightShape(last_hl_tr, last_non_hl_tr, null);
                    super_items.insertElementAt(nad, insert_where);
                    break;
                }
        }

        return super_items;
    }

    @Override
    protected final void writeExtra(DataOutputStream dos) throws IOException {
        if (this.annot.getSelection().isEmpty()) return;
        String[] prefix = keywordsOf(this.annot.getSelection());
        if (prefix == null) return;

        // Walks the annotation's stored paths with the same lag. The fill color is written once,
        // before the first box.
        Vector<AnnotDrawElement> ade = this.annot.getPaths();
        boolean subsequent = false;
        XYRect crect = getContentRect();
        int editTop = crect.y;
        // Here the bottom limit is the last content row, whereas collectItems uses the row just
        // past it.
        int editBot = crect.y + (crect.height - 1);

        TextRun last_hl_tr = null, last_non_hl_tr = null;
        for (AnnotDrawElement ad : ade) {
            if (ad instanceof TextRun) {
                TextRun tr = ((TextRun) ad);
                if (last_hl_tr != null &&
                    last_hl_tr.bounds.y < editBot &&
                    last_hl_tr.bounds.y + last_hl_tr.bounds.height > editTop) {
                    if (startsWithAny(last_hl_tr, prefix)) {
                        if (!subsequent) {
                            dos.writeBytes("0.2 0.6 1 rg\n");
                            subsequent = true;
                        }
                        writeHighlightRect(last_hl_tr, last_non_hl_tr, tr, dos);
                    }
                }
                last_non_hl_tr = last_hl_tr;
                last_hl_tr = tr;
            }
        }

        if (last_hl_tr != null &&
            startsWithAny(last_hl_tr, prefix) &&
            last_hl_tr.bounds.y < editBot &&
            last_hl_tr.bounds.y + last_hl_tr.bounds.height > editTop) {
            if (!subsequent)
                dos.writeBytes("0.2 0.6 1 rg\n");
            writeHighlightRect(last_hl_tr, last_non_hl_tr, null, dos);
        }
    }

    @Override
    protected final float getLineHeightFactor() {
        return 1.156f;
    }

    @Override
    protected final int getHorizontalPadding() {
        // Border styles 3 and 4 get three borders of padding horizontally and two vertically;
        // other styles get two and one. A 2-pixel style 4 border gives 6 and 4.
        return (this.annot.getBorderStyle() == 4 || this.annot.getBorderStyle() == 3)
               ? 3 * this.annot.getBorderPixels() : 2 * this.annot.getBorderPixels();
    }

    @Override
    protected final int getVerticalPadding() {
        return (this.annot.getBorderStyle() == 4 || this.annot.getBorderStyle() == 3)
               ? 2 * this.annot.getBorderPixels() : this.annot.getBorderPixels();
    }
}
