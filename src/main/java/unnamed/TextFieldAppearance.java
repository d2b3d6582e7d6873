/*
 * Lays out a form text field's display value as positioned text runs with a box for each
 * character, adds comb divider lines, and writes the result as a PDF appearance stream.
 * collectItems gets the superclass items, adds comb dividers (which fill combLines), then calls
 * layoutText. layoutText measures glyphs, wraps lines, aligns them and centers them vertically,
 * and in auto-size mode reloads textStyle smaller and lays out again. writeStream later emits the
 * comb lines, a clip rectangle and text operators for the runs that annot.getPaths() returns.
 * combLines stays null until collectItems runs for a comb field, so writeCombPaths and the comb
 * branch of writeStream depend on that call coming first.
 */
package unnamed;

import android.graphics.Path;
import android.util.Pair;

import com.qo.android.am.pdflib.cpdf.PdfColor;
import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;
import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TextFieldAppearance extends DefaultFieldAppearance {
    /**
     * Alignment bits as read by alignRun and centerLines: 1 centers each line horizontally, 2
     * right-aligns it (1 wins if both are set), and 16 centers the lines vertically.
     */
    protected int alignFlags;
    /**
     * Set when the annotation's font size is 0; it makes layoutText shrink the font and lay out
     * again while the last line overflows.
     */
    private boolean autoSize;
    // Comb divider line offsets, stored as start/end pairs
    private List<Pair<Float, Float>> combLines;
    /**
     * One box per laid-out character in text order, each linked to its neighbours; it is cleared
     * at the start of every layout pass.
     */
    private Vector<CharBox> charBoxes = new Vector<>();
    /**
     * Current font and size; layoutText replaces it in auto-size mode, and writeStream reads its
     * size for the Tf operator.
     */
    protected TextFont textStyle;

    public TextFieldAppearance(PdfWidgetAnnot annot) {
        super(annot);
        int flags = annot.getField().getFlags();
        if (flags == -1) {
            flags = 0;
        }
        // Mapping -1 to 0 stops the -1 value from setting every alignment bit.
        this.alignFlags = flags | 0;
        float size = annot.getFontSize();
        // Size 0 means automatic. computeAutoFontSize can run before textStyle exists because it
        // reads only the annotation's rect and field.
        if (size == 0.0f) {
            this.autoSize = true;
            size = computeAutoFontSize();
        }
        // textStyle is still null here, so loadFont skips reusing the current program and looks
        // the font up by name.
        this.textStyle = loadFont(annot.getFontName(), size, annot.getTextColor().toArgb());
    }

    /**
     * Scales the current size by available/measured; for example, available 100, measured 125 and
     * size 10 give 8.0.
     */
    private float scaledSize(int available, int measured) {
        return (((float) available) * this.textStyle.fontSize) / ((float) measured);
    }

    /**
     * Returns one TextRun per line, or an empty vector when there is no display value. The outer
     * loop runs again only when auto-size has just loaded a smaller font.
     */
    private Vector<TextRun> layoutText() {
        float jh;
        Vector<TextRun> runs = new Vector<>();
        String text = this.annot.getDisplayValue();
        if (text == null) {
            return runs;
        }
        // len comes from the char codes, while characters are read from text at the same index, so
        // the two are treated as one-to-one.
        char[] codes = this.textStyle.toCharCodes(text);
        int len = codes.length;
        // gc, gw and gx hold each character, its glyph id and its rounded x. They persist across
        // the loop so that a line break can rewind to lastBreak.
        char[] gc = new char[len];
        char[] gw = new char[len];
        int[] gx = new int[len];
        boolean wrapAll = false;
        // Wrapping happens only for flag 4096 or field type 3. Otherwise breakNow is forced false
        // below, and the whole value, newlines included, stays on one line.
        if (annot.getField().hasFlag(4096) || annot.getField().getType() == 3) {
            wrapAll = true;
        }
        boolean shift = this.annot.getField().isComb();
        int argb = annot.getTextColor().toArgb();
        // The border width counts toward comb spacing only when the border color has alpha.
        int border = annot.getColor().hasAlpha() ? (int) annot.getBorderWidth() : 0;
        XYRect r = getContentRect();
        boolean again = true;
        while (true) {
            if (!again) {
                return runs;
            }
            again = false;
            // Clearing here keeps boxes from a rejected larger-font pass out of the result.
            this.charBoxes.removeAllElements();
            float[] gwidth = new float[len];
            // Widths are measured again on every pass because auto-size may have changed
            // textStyle.
            this.textStyle.metrics.program.measureChars(codes, len, this.textStyle.metrics.fontHeight, gwidth);
            int glyphHeight = this.textStyle.metrics.fontHeight;
            int lineHeight = lineSpacing();
            // With wrapping and no vertical centering, the first line starts below the top by the
            // line gap; otherwise it is centered. For example, r.y 10, height 40 and glyph height
            // 10 give 10 + 15 = 25 when centered, and with line height 12 give 12 when
            // top-aligned.
            int charY = wrapAll && (!this.annot.getField().isVerticallyCentered()) ? r.y + (lineHeight - glyphHeight) : r.y + ((r.height - glyphHeight) / 2);
            int lineBottom = charY + glyphHeight;
            int right = (r.x + r.width) - 1;
            int maxBottom = (r.y + r.height) - 1;
            int baseline = charY + this.textStyle.getAscent() + (lineHeight - glyphHeight);
            // When the first line overflows the bottom, a fixed-size type 2 field with overflow
            // mode 0 pulls the baseline up. Otherwise, for type 2, a baseline below the line
            // bottom is moved to max(lineBottom, r.y + ascent).
            if (lineBottom > maxBottom) {
                if (!this.autoSize && this.annot.getField().getType() == 2 && this.annot.getOverflowMode() == 0) {
                    baseline = Math.min(Math.min(maxBottom, lineBottom), r.y + this.textStyle.getAscent());
                }
            } else if (baseline > lineBottom && this.annot.getField().getType() == 2) {
                baseline = Math.max(lineBottom, r.y + this.textStyle.getAscent());
            }
            XYRect clip = getContentRect();
            TextRun line = new TextRun(new XYRect(r.x, charY, 0, glyphHeight), this.textStyle.metrics);
            line.color = argb;
            if (this.annot.getOpacity() != 100) {
                line.setOpacity(((double) this.annot.getOpacity()) / 100.0d);
                line.setMode(0);
            }
            line.clip = clip;
            float lineRight = (float) r.x;
            float jl = 0.0f;
            float jw = 0.0f;
            // -1 means no fallback yet. The first zero-width glyph gets textStyle.defaultWidth,
            // and later zero-width glyphs reuse that value.
            float fallbackWidth = -1.0f;
            // Index of the last space or newline on the current line, or -1 when none has been
            // seen.
            int lastBreak = -1;
            if (shift) {
                // Comb cell width uses integer division: rect width 100, border 4 and 8 cells give
                // 96 / 8 = 12, and the start moves right by half the border.
                jw = (float) ((this.annot.getRect().width - border) / this.annot.getField().getCombCount());
                lineRight += (float) (border / 2);
            }
            int started = 0;
            for (int i = 0; i < len; i++) {
                char gg = text.charAt(i);
                float gv = gwidth[i];
                if (gv == 0.0f) {
                    gv = fallbackWidth == -1.0f ? this.textStyle.defaultWidth(gwidth) : fallbackWidth;
                    fallbackWidth = gv;
                }
                if (shift) {
                    jl = (jw - gv) / 2.0f;
                    lineRight += jl;
                }
                gc[i] = gg;
                gw[i] = (char) this.textStyle.metrics.program.getGlyphMap().lookup(gg);
                // Rounds half up to an integer x for the glyph and its box.
                gx[i] = (int) (0.5f + lineRight);
                boolean breakNow = false;
                if (gg == '\n') {
                    breakNow = true;
                    lastBreak = i;
                } else if (gg == ' ') {
                    lastBreak = i;
                }
                if (lineRight + gv > ((float) right)) {
                    breakNow = true;
                }
                if (!wrapAll) {
                    breakNow = false;
                }
                // A break at index 0 is ignored unless the character is a newline, so a first
                // character wider than the line still stays on it.
                if (breakNow && (i > 0 || gg == '\n')) {
                    // With no space or newline, the line ends just before the current character,
                    // but never before started, so every line keeps at least one character. With a
                    // break character, lineRight rewinds to its x to give the line width that
                    // alignRun uses.
                    if (lastBreak == -1) {
                        lastBreak = Math.max(i - 1, started);
                    } else {
                        lineRight = (float) gx[lastBreak];
                    }
                    // A newline becomes a space glyph with a zero-width box, so the box chain
                    // keeps exactly one entry per character.
                    for (int j = started; j <= lastBreak; j++) {
                        if (gc[j] == '\n') {
                            line.addGlyph(' ', ' ', gx[j], baseline);
                            addCharBox(gx[j], charY, 0, glyphHeight, gc[j], gw[j], line);
                        } else {
                            line.addGlyph(gc[j], gw[j], gx[j], baseline);
                            addCharBox(gx[j], charY, (int) ((gwidth[j] == 0.0f ? fallbackWidth : gwidth[j]) + 0.5f), glyphHeight, gc[j], gw[j], line);
                        }
                    }
                    line.setOrigin((int) (1.0f + lineRight), charY + ((int) (0.5f + this.textStyle.fontSize)));
                    runs.addElement(line);
                    // alignRun shifts the last boxes in charBoxes, which are this line's boxes
                    // because they were just appended.
                    alignRun(line, r, lineRight);
                    lineRight = (float) r.x;
                    baseline += lineHeight;
                    charY += lineHeight;
                    lineBottom += lineHeight;
                    TextRun line2 = new TextRun(new XYRect(r.x, charY, 0, this.textStyle.metrics.fontHeight), this.textStyle.metrics);
                    line2.color = argb;
                    line2.clip = clip;
                    if (this.annot.getOpacity() != 100) {
                        line2.setOpacity(((double) this.annot.getOpacity()) / 100.0d);
                        line2.setMode(0);
                    }
                    line = line2;
                    // Characters after the break are scanned again on the new line, so their gx
                    // entries are overwritten with new positions.
                    started = lastBreak + 1;
                    // resume scanning right after the break point
                    i = lastBreak;
                    lastBreak = -1;
                } else {
                    // In comb mode the trailing half-gap is added after every character except the
                    // last.
                    lineRight += gv;
                    if (shift && i + 1 < len) {
                        lineRight += jl;
                    }
                }
            }
            // Whatever remains after the last break becomes the final line. If the text ended
            // exactly at a break, no run is added.
            if (started < len) {
                int last = len - 1;
                for (int j = started; j <= last; j++) {
                    if (gc[j] == '\n') {
                        line.addGlyph(' ', ' ', gx[j], baseline);
                        addCharBox(gx[j], charY, 0, glyphHeight, gc[j], gw[j], line);
                    } else {
                        line.addGlyph(gc[j], gw[j], gx[j], baseline);
                        if (gwidth[j] == 0.0f) {
                            jh = fallbackWidth;
                        } else {
                            jh = gwidth[j];
                        }
                        addCharBox(gx[j], charY, (int) (jh + 0.5f), glyphHeight, gc[j], gw[j], line);
                    }
                }
                line.setOrigin((int) (1.0f + lineRight), charY + ((int) (0.5f + this.textStyle.fontSize)));
                runs.addElement(line);
                alignRun(line, r, lineRight);
            }
            // Vertical centering is applied once, after all lines exist.
            centerLines(runs, r);
            // Only the final run is checked. Width overflow takes priority: scaledSize(r.width,
            // run width). Height overflow uses r.height/(r.height + overshoot); with height 40 and
            // overshoot 10, the size becomes 0.8 times the old size.
            if (this.autoSize) {
                XYRect lineBounds = line.bounds;
                if (lineBounds.x + (lineBounds.width - 1) > right) {
                    runs.removeAllElements();
                    this.textStyle = loadFont(this.annot.getFontName(), scaledSize(r.width, lineBounds.width), argb);
                    again = true;
                } else if (lineBottom > maxBottom) {
                    runs.removeAllElements();
                    this.textStyle = loadFont(this.annot.getFontName(), scaledSize(r.height, (r.height + lineBottom) - maxBottom), argb);
                    again = true;
                }
            }
        }
    }

    /**
     * Draws combCount - 1 vertical dividers. For width 100, border 4 and count 4, incr is 24 and
     * the dividers sit 24, 48 and 72 past the first inner edge. Each divider also adds two points
     * to combLines relative to (origSx, sy), so the list must exist before this call, as
     * collectItems ensures.
     */
    private Vector<AnnotDrawElement> makeCombDividers(XYRect bounds) {
        Vector<AnnotDrawElement> out = new Vector<>();
        float bw = this.annot.getBorderWidth();
        float hbw = bw / 2.0f;
        float sx = ((float) bounds.x) + hbw;
        float origSx = ((float) bounds.x) + hbw;
        float sy = ((float) bounds.y) + hbw;
        float ey = (((float) (bounds.y + bounds.height)) - 1.0f) - hbw;
        XYRect bounds2 = IoUtils.createRect(bounds.x, bounds.y, ((float) ((bounds.x + bounds.width) - 1)) - hbw, ((float) ((bounds.y + bounds.height) - 1)) - hbw, hbw);
        int color = this.annot.getColor().toArgb();
        int count = this.annot.getField().getCombCount();
        float incr = (bounds.width - bw) / count;
        for (int i = 0; i < count - 1; i++) {
            float sx2 = sx + incr;
            Path path = new Path();
            path.moveTo(sx2, sy);
            path.lineTo(sx2, ey);
            path.close();
            out.addElement(new CombDivider(bounds2, color, bw, path, 2, 1, null, null, null));
            this.combLines.add(new Pair(Float.valueOf(sx2 - origSx), Float.valueOf(sy - sy)));
            this.combLines.add(new Pair(Float.valueOf(sx2 - origSx), Float.valueOf(ey - sy)));
            sx = sx2;
        }
        return out;
    }

    /**
     * Moves boxes idx to idx + count - 1 horizontally by dx; their vertical fields stay the same.
     */
    private void shiftBoxes(int idx, int count, int dx) {
        Vector<CharBox> cb = getCharBoxes();
        int max = idx + count;
        while (idx < max) {
            CharBox b = cb.elementAt(idx);
            b.left += dx;
            b.top += 0;
            b.right += dx;
            b.bottom += 0;
            b.baseline += 0;
            idx++;
        }
    }

    /**
     * bottom and baseline are both set to top + height. Each new box links to the previous last
     * box and takes its index + 1.
     */
    private void addCharBox(int left, int top, int width, int height, char c, char w, TextRun element) {
        CharBox box = new CharBox(left, top, left + width, top + height, top + height, c, w, element);
        if (!this.charBoxes.isEmpty()) {
            CharBox lbox = this.charBoxes.lastElement();
            box.prev = lbox;
            if (lbox != null) {
                lbox.next = box;
                box.index = lbox.index + 1;
            }
        }
        this.charBoxes.add(box);
    }

    /**
     * Center shift is (r.width - used)/2 with used = round(right) - r.x; for r.x 10, width 100 and
     * right 70.4, used is 60 and the shift is 20, or 40 when right-aligned. Only the x entries, at
     * even indices of positions, move.
     */
    private void alignRun(TextRun element, XYRect r, float right) {
        int amt;
        int boxIdx;
        int boxCount;
        if ((this.alignFlags & 1) != 0) {
            amt = (r.width - (((int) (0.5f + right)) - r.x)) / 2;
            boxCount = element.count * 2;
            int[] pts = element.positions;
            for (int i = 0; i < boxCount; i += 2) {
                pts[i] = pts[i] + amt;
            }
            boxIdx = boxCount / 2;
            shiftBoxes(this.charBoxes.size() - boxIdx, boxIdx, amt);
        } else if ((this.alignFlags & 2) != 0) {
            amt = r.width - (((int) (0.5f + right)) - r.x);
            boxCount = element.count * 2;
            int[] pts2 = element.positions;
            for (int i2 = 0; i2 < boxCount; i2 += 2) {
                pts2[i2] = pts2[i2] + amt;
            }
            boxIdx = boxCount / 2;
            shiftBoxes(this.charBoxes.size() - boxIdx, boxIdx, amt);
        }
    }

    /**
     * When the list is null, asks the annotation to rebuild its paths and falls back to an empty
     * vector if it is still null.
     */
    private Vector<CharBox> getCharBoxes() {
        if (this.charBoxes == null) {
            this.annot.rebuildPaths();
            if (this.charBoxes == null) {
                this.charBoxes = new Vector<>();
            }
        }
        return this.charBoxes;
    }

    /**
     * The start size is 0.7 times 24% of the content height, raised to at least 4. If 24% of the
     * width per comb cell is smaller, 0.75 of it is used with no floor. Multiline fields are
     * capped at 12. Height 100 and width 200 give 16.8; a comb count of 8 gives 4.5.
     */
    @Override
    protected float computeAutoFontSize() {
        XYRect cr = getContentRect();
        float lim = ((float) cr.height) * 0.24f;
        float hlim = ((float) cr.width) * 0.24f;
        float size = 0.7f * lim;
        if (size < 4.0f) {
            size = 4.0f;
        }
        FieldFormat fmt = this.annot.getField();
        if (fmt.isComb()) {
            hlim /= (float) fmt.getCombCount();
        }
        if (hlim < lim) {
            size = 0.75f * hlim;
        }
        if ((fmt.getType() == 3 || fmt.hasFlag(4096)) && (size > 12.0f)) {
            return 12.0f;
        }
        return size;
    }

    /**
     * Integer 120% of the font height: 10 gives 12 and 7 gives 8.
     */
    public int lineSpacing() {
        return (this.textStyle.metrics.fontHeight * 12) / 10;
    }

    /**
     * Per-run hook: it writes nothing here and passes the color through unchanged.
     */
    protected int writeRunExtra(TextRun element, int oldColor, DataOutputStream out) throws IOException {
        return oldColor;
    }

    /**
     * The annotation rect inset by padding on both sides; width 100 with padding 3 gives 94.
     */
    public final XYRect getContentRect() {
        XYRect base = this.annot.getRect();
        int hp = getHorizontalPadding();
        int vp = getVerticalPadding();
        return new XYRect(base.x + hp, base.y + vp, base.width - (hp * 2), base.height - (vp * 2));
    }

    @Override
    final String getFontName() {
        return this.textStyle.metrics.program.baseName;
    }

    /**
     * Items are ordered as superclass items, then comb dividers, then text runs. Dividers are
     * added only for comb fields whose border color has alpha and whose style is 0, 1 or 2, and
     * each such call creates a fresh combLines.
     */
    @Override
    public Vector<AnnotDrawElement> collectItems(XYRect bounds, int rotate, boolean light) {
        Vector<AnnotDrawElement> out = super.collectItems(bounds, rotate, light);
        PdfColor borderColor = this.annot.getColor();
        if (this.annot.getField().isComb() && borderColor.hasAlpha()) {
            int style = this.annot.getBorderStyle();
            if (style == 1 || style == 2 || style == 0) {
                this.combLines = new ArrayList<>();
                Iterator<AnnotDrawElement> it = makeCombDividers(bounds).iterator();
                while (it.hasNext()) {
                    out.addElement(it.next());
                }
            }
        }
        if (this.annot.getDisplayValue() != null) {
            Iterator<TextRun> it2 = layoutText().iterator();
            while (it2.hasNext()) {
                out.addElement(it2.next());
            }
        }
        return out;
    }

    /**
     * Lookup order: reuse the current program when the name matches, then the document registry,
     * then the annotation's font resource resolved through xref and parsed when it is a
     * dictionary. A standard base name yields a StandardFont; with no program, the font is built
     * from the name alone.
     */
    TextFont loadFont(String name, float size, int color) {
        FontProgram program = null;
        FontRegistry reg = this.annot.host.getDocument();
        if (this.textStyle != null && this.textStyle.getName().equals(name)) {
            program = this.textStyle.metrics.program;
        } else {
            FontSpec spec = reg.findSpec(name);
            if (spec != null) {
                program = spec.program;
            } else {
                FontResource res = this.annot.findFontResource(name);
                if (res != null) {
                    PDFRef ref = (PDFRef) res.raw;
                    ObjectStore xref = this.annot.xref;
                    Object obj = xref.get(ref);
                    if (obj instanceof PDFDict) {
                        program = FontProgram.create(xref, "/" + name, ref, (PDFDict) obj);
                        TextFont.prepare(program);
                    }
                }
            }
        }
        if (program != null) {
            return StandardFont.indexOf(program.baseName) != -1 ? new StandardFont(program, size, color, reg) : new TextFont(program, size, color, reg);
        }
        int stdIndex = StandardFont.indexOf(name);
        if (stdIndex != -1) {
            return new StandardFont(StandardFont.NAMES[stdIndex], size, color, reg);
        }
        return new TextFont(name, size, color, reg);
    }

    /**
     * Output order: comb paths, marked-content start, save, clip rectangle (re, W, n), the
     * writeExtra hook, fill color, then BT, Tf, the text runs, ET, Q and EMC.
     */
    @Override
    protected final AppearanceResult writeStream(DataOutputStream out) throws IOException {
        AppearanceResult result = new AppearanceResult(this);
        result.fontName = this.annot.getFontName();
        writeCombPaths(out);
        out.writeBytes("/Tx BMC\n");
        out.writeBytes("q\n");
        float bw = this.annot.getBorderWidth();
        XYRect bounds = this.annot.getAppearanceBounds();
        out.writeBytes(IoUtils.formatFloat(bw, 4));
        out.write(32);
        out.writeBytes(IoUtils.formatFloat(bw, 4));
        out.write(32);
        // The clip size is the bounds divided by 100, minus twice the border; for rotation 90 or
        // 270, width and height swap.
        if (this.annot.rotate % 180 == 0) {
            out.writeBytes(IoUtils.formatFloat((((float) bounds.width) / 100.0f) - (2.0f * bw), 4));
            out.write(32);
            out.writeBytes(IoUtils.formatFloat((((float) bounds.height) / 100.0f) - (2.0f * bw), 4));
        } else {
            out.writeBytes(IoUtils.formatFloat((((float) bounds.height) / 100.0f) - (2.0f * bw), 4));
            out.write(32);
            out.writeBytes(IoUtils.formatFloat((((float) bounds.width) / 100.0f) - (2.0f * bw), 4));
        }
        out.writeBytes(" re\n");
        out.writeBytes("W\n");
        out.writeBytes("n\n");
        writeExtra(out);
        int oldColor = this.annot.getTextColor().toArgb();
        out.writeBytes(IoUtils.toColorOperator(this.annot.getTextColor(), false));
        out.write(10);
        out.writeBytes("BT\n");
        out.writeBytes("/");
        out.writeBytes(result.fontName);
        out.write(32);
        out.writeBytes(PdfWidgetAnnot.formatFloat(this.textStyle.fontSize, 2));
        out.writeBytes(" Tf\n");
        int ascent = this.textStyle.getAscent();
        // Leading is 20% of the ascent, truncated; ascent 10 gives 2.
        int leading = (int) (((float) ascent) * (getLineHeightFactor() - 1.0f));
        int rox = 0;
        int roy = 0;
        // The reference corner for the first Td depends on rotation. Later runs replace it with
        // the previous run's point.
        if (this.annot.rotate == 90) {
            rox = bounds.x + bounds.width;
            roy = bounds.y;
        } else if (this.annot.rotate == 270 || this.annot.rotate == -90) {
            rox = bounds.x;
            roy = bounds.y + bounds.height;
        } else {
            rox = bounds.x;
            roy = bounds.y;
        }
        // Runs are read back from the annotation's paths, not from a fresh layoutText call.
        Vector<AnnotDrawElement> items = this.annot.getPaths();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            AnnotDrawElement element = items.elementAt(i);
            if (element instanceof TextRun) {
                TextRun textRun = (TextRun) element;
                float fSize = (0.24f * ((float) textRun.bounds.height)) * 100.0f;
                String text = IoUtils.toPdfString(new String(textRun.getText()), this.textStyle.metrics, false);
                // Comb branch: the first Td carries the vertical offset pby, and later ones carry
                // only the horizontal step from the previous character. x 12 and 24 past the run
                // start give px 288 and 576, written as 288 pby, then 288 0.
                if (this.combLines != null && this.combLines.size() > 0) {
                    int[] rp = textRun.getPositions();
                    // Each character of the run is converted on its own and written with its own
                    // Td/Tj.
                    char[] chars = new String(textRun.getText()).toCharArray();
                    float pby = this.annot.rotate % 180 != 0 ? (bounds.width - (fSize * 1.0f)) / 2.0f : (bounds.height - (fSize * 1.0f)) / 2.0f;
                    float pbx = 0.0f;
                    for (int idx = 0; idx < rp.length / 2; idx++) {
                        float px = ((((float) rp[idx * 2]) - ((float) textRun.bounds.x)) * 0.24f) * 100.0f;
                        out.writeBytes(PdfWidgetAnnot.formatFixed((int) (px - pbx)));
                        out.write(32);
                        out.writeBytes(PdfWidgetAnnot.formatFixed((int) pby));
                        out.writeBytes(" Td\n");
                        out.writeBytes(IoUtils.toPdfString(String.valueOf(chars[idx]), this.textStyle.metrics, false));
                        out.writeBytes(" Tj\n");
                        pbx = px;
                        pby = 0.0f;
                    }
                } else {
                    int oldColor2 = writeRunExtra(textRun, oldColor, out);
                    // The baseline is top + ascent + leading, falling back to top + ascent when
                    // that would pass the run's bottom.
                    int base = textRun.bounds.y + ascent + leading;
                    if (base > textRun.bounds.y + textRun.bounds.height) {
                        base = textRun.bounds.y + ascent;
                    }
                    XYPoint pt = this.annot.host.getDocument().toPagePoint(textRun.positions[0], base, this.annot.getPageNum());
                    int x = pt.x;
                    int y = pt.y;
                    // Offsets from the previous point are swapped and negated to match the
                    // annotation's rotation.
                    if (this.annot.rotate == 90) {
                        out.writeBytes(PdfWidgetAnnot.formatFixed(y - roy));
                        out.write(32);
                        out.writeBytes(PdfWidgetAnnot.formatFixed(rox - x));
                    } else if (this.annot.rotate == -90 || this.annot.rotate == 270) {
                        out.writeBytes(PdfWidgetAnnot.formatFixed(roy - y));
                        out.write(32);
                        out.writeBytes(PdfWidgetAnnot.formatFixed(x - rox));
                    } else {
                        out.writeBytes(PdfWidgetAnnot.formatFixed(x - rox));
                        out.write(32);
                        out.writeBytes(PdfWidgetAnnot.formatFixed(y - roy));
                    }
                    out.writeBytes(" Td\n");
                    out.writeBytes(text);
                    out.writeBytes(" Tj\n");
                    oldColor = oldColor2;
                    // Td offsets are relative to the previous line start
                    rox = x;
                    roy = y;
                }
            }
        }
        out.writeBytes("ET\n");
        out.writeBytes("Q\n");
        out.writeBytes("EMC\n");
        return result;
    }

    /**
     * Moves every box vertically by dy, baseline included; x values stay the same.
     */
    public final void shiftAll(int dy) {
        Vector<CharBox> cb = getCharBoxes();
        Iterator<CharBox> it = cb.iterator();
        while (it.hasNext()) {
            CharBox b = it.next();
            b.left += 0;
            b.top += dy;
            b.right += 0;
            b.bottom += dy;
            b.baseline += dy;
        }
    }

    protected void writeExtra(DataOutputStream out) throws IOException {
    }

    /**
     * With bit 16, target is (r.height - ascent)/2, added to every y entry (odd index) and to
     * every box. Height 40 and ascent 8 give 16, added on top of the charY that layoutText chose.
     */
    protected void centerLines(Vector<TextRun> items, XYRect r) {
        if ((this.alignFlags & 16) != 0) {
            int target = (r.height - this.textStyle.getAscent()) / 2;
            Iterator<TextRun> it = items.iterator();
            while (it.hasNext()) {
                TextRun cur = it.next();
                int pcount = cur.count * 2;
                int[] pts = cur.positions;
                for (int i = 1; i < pcount; i += 2) {
                    pts[i] = pts[i] + target;
                }
            }
            shiftAll(target);
        }
    }

    protected float getLineHeightFactor() {
        return 1.2f;
    }

    /**
     * Styles 3 and 4 pad by 3 times the border width; otherwise padding is 1.5 times the border
     * width when the border color has alpha, else 0. Border 2 gives 6 or 3.
     */
    protected int getHorizontalPadding() {
        if (this.annot.getBorderStyle() == 4 || this.annot.getBorderStyle() == 3) {
            return (int) (this.annot.getBorderWidth() * 1 * 1.5f * 2.0f);
        }
        if (this.annot.getColor().hasAlpha()) {
            return (int) (this.annot.getBorderWidth() * 1.5f);
        }
        return 0;
    }

    /**
     * combLines entries are consumed in pairs, as makeCombDividers adds them. Each pair becomes a
     * move to the divider's bottom offset and a line to its top offset, with values scaled by 24
     * and truncated; a single s closes and strokes all of them.
     */
    @Override
    protected final void writeCombPaths(DataOutputStream out) throws IOException {
        super.writeCombPaths(out);
        float bw = this.annot.getBorderWidth();
        PdfColor borderColor = this.annot.getColor();
        if (this.combLines != null && this.combLines.size() > 0 && bw > 0.0f && borderColor.hasAlpha()) {
            Iterator<Pair<Float, Float>> it = this.combLines.iterator();
            while (it.hasNext()) {
                Pair<Float, Float> start = it.next();
                Pair<Float, Float> end = it.next();
                out.writeBytes(String.format("%s %s m\n", PdfWidgetAnnot.formatFixed((int) ((start.first).floatValue() * 0.24f * 100.0f)), PdfWidgetAnnot.formatFixed((int) ((end.second).floatValue() * 0.24f * 100.0f))));
                out.writeBytes(String.format("%s %s l\n", PdfWidgetAnnot.formatFixed((int) ((start.first).floatValue() * 0.24f * 100.0f)), PdfWidgetAnnot.formatFixed((int) ((start.second).floatValue() * 0.24f * 100.0f))));
            }
            out.writeBytes("s\n");
        }
    }

    protected int getVerticalPadding() {
        if (this.annot.getBorderStyle() == 4 || this.annot.getBorderStyle() == 3) {
            return (int) (this.annot.getBorderWidth() * 1 * 1.5f * 2.0f);
        }
        if (this.annot.getColor().hasAlpha()) {
            return (int) (this.annot.getBorderWidth() * 1.5f);
        }
        return 0;
    }

    public final int getFontHeight() {
        return this.textStyle.metrics.fontHeight;
    }
}
