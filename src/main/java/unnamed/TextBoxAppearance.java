/*
 * Lays out, edits and serializes the text of a text-box annotation. `buildShapes` splits the
 * contents into script runs, each with its own font, and wraps them into `TextRun` lines inside
 * the text rectangle, growing the annotation while it is being edited. During layout each glyph
 * also gets a linked `CharBox`, which caret placement reads back. `writeTo` then emits a rotation,
 * a clip inset by the border and the runs as PDF text operators. The `fonts` list is shared state:
 * `createRun` fills it and reuses fonts by name, and `writeText` looks fonts up in it by key.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfColor;
import com.qo.android.am.pdflib.cpdf.PdfTextBoxAnnot;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class TextBoxAppearance extends BorderShapeRenderer {
    /**
     * One box per laid-out character in content order, linked through `prev`/`next`. It is cleared
     * at the start of every `buildShapes` and refilled by `emitChars`.
     */
    private Vector<CharBox> charBoxes = new Vector<>();
    /**
     * Font used for runs of script 1; set by `updateFont`, which is expected to run before layout,
     * because `createRun` adds this object to `fonts`.
     */
    public FontHolder defaultFont;
    /**
     * Fonts created for script runs. `createRun` reuses an entry whose name matches, and
     * `writeText` selects the first entry whose key matches a run's font key.
     */
    public ArrayList<FontHolder> fonts = new ArrayList<>();

    TextBoxAppearance(PdfAnnot annot) {
        super(annot);
    }

    /**
     * Font size derived from the annotation's pixel font size; for example, a pixel size of 50
     * gives 12.
     */
    private float getBorderStyle() {
        return ((PdfTextBoxAnnot) annot).getFontPixelSize() * 0.24f;
    }

    // Grows the annotation so that neededBottom fits; returns the new bottom.
    private int extendHeight(int neededBottom, int maxBottom) {
        XYRect r = annot.getDeviceRect();
        r.height = neededBottom - maxBottom + r.height;
        annot.setDeviceRect(r);
        return neededBottom;
    }

    /**
     * Classifies the code point at `i` against three numeric ranges: 2, 3 or 4 for the first that
     * matches, and 1 for everything else.
     */
    private static int charScript(String string, int i) {
        int c = string.codePointAt(i);
        return isHangul(c) ? 2 : isKana(c) ? 3 : isHan(c) ? 4 : 1;
    }

    private XYRect getTextRect() {
        return ((PdfTextBoxAnnot) annot).getDefaultRect();
    }

    /**
     * Text with none of the three special scripts becomes one run. Otherwise a run is closed
     * wherever `charScript` changes; for example, script codes 1,1,4,4,1 give the runs [0,2),
     * [2,4) and [4,5).
     */
    private ArrayList<FontRange> splitRuns(String string) {
        ArrayList<FontRange> runList = new ArrayList<>();
        if (!containsHan(string) && !containsHangul(string) && !containsKana(string)) {
            runList.add(createRun(1, 0, string.length()));
            return runList;
        }
        int lastScript = charScript(string, 0);
        int runStart = 0;
        for (int i = 0, n = string.length(); i < n; i++) {
            int curScript = charScript(string, i);
            if (curScript != lastScript) {
                runList.add(createRun(lastScript, runStart, i));
                runStart = i;
                lastScript = curScript;
            }
        }
        runList.add(createRun(lastScript, runStart, string.length()));
        return runList;
    }

    /**
     * Maps scripts 3 and 4 to the same font name, so runs of these scripts share one font once
     * either has been created.
     */
    private FontRange createRun(int script, int start, int end) {
        String cjkFont;
        switch (script) {
            case 1:
                cjkFont = "Helv";
                break;
            case 2:
                cjkFont = "DroidSansFallback-UniKS-UCS2-H";
                break;
            default:
                cjkFont = "DroidSansFallback-UniJIS-UCS2-H";
                break;
        }
        for (FontHolder fontHolder : this.fonts) {
            if (fontHolder.getFontName().equals(cjkFont)) {
                return new FontRange(this, fontHolder, start, end);
            }
        }
        PdfTextBoxAnnot textBox = (PdfTextBoxAnnot) annot;
        // Script 1 uses the default font; the other scripts get a new fallback font at the same
        // size and color, with a CMap encoding chosen by script.
        FontHolder fontHolder2 = script == 1 ? defaultFont : FontHolder.findFont("DroidSansFallback", getBorderStyle(), textBox.getTextColor().toArgb(), script == 2 ? "UniKS-UCS2-H" : script == 3 ? "UniJIS-UCS2-H" : script == 4 ? "UniJIS-UCS2-H" : "WinAnsiEncoding", textBox.host.getDocument());
        this.fonts.add(fontHolder2);
        return new FontRange(this, fontHolder2, start, end);
    }

    /**
     * Links the new box after the last one, with an index one higher, so boxes form a chain in
     * layout order. `bottom` and `baseline` are both set to `top + rawHeight`.
     */
    private void addCharBox(char textCharacter, int left, int top, int width, int rawHeight, char encodedCharacter, TextRun textRun) {
        CharBox cb = new CharBox(left, top, left + width, top + rawHeight, top + rawHeight, textCharacter, encodedCharacter, textRun);
        if (!this.charBoxes.isEmpty()) {
            CharBox prevCharBox = this.charBoxes.lastElement();
            cb.prev = prevCharBox;
            if (prevCharBox != null) {
                prevCharBox.next = cb;
                cb.index = prevCharBox.index + 1;
            }
        }
        this.charBoxes.add(cb);
    }

    private void writeText(Matrix transform, DataOutputStream out) throws IOException {
        // Starting values for the text state; the color operator is written only when a run's
        // color differs from the last one written.
        int currentColor = -16777216;
        int currentTextRise = 0;
        FontHolder currentFont = null;
        float[] devPt = new float[2];
        int prevX = 0;
        int prevY = 0;
        int page = this.annot.getPageNum();
        for (AnnotDrawElement elt : this.annot.getPaths()) {
            if (elt instanceof TextRun) {
                TextRun run = (TextRun) elt;
                int fontKey = run.fontSpec.key;
                // The first font with the run's key becomes current; the font is only emitted when it changes
                Iterator<FontHolder> it = this.fonts.iterator();
                while (it.hasNext()) {
                    FontHolder fd = it.next();
                    if (fd.getFontInfo().key == fontKey) {
                        if (currentFont != fd) {
                            out.writeBytes("/");
                            out.writeBytes(fd.getFontName());
                            out.writeBytes(" ");
                            out.writeBytes(IoUtils.formatFloat(fd.getLineHeight(), 2));
                            out.writeBytes(" Tf\n");
                            // The font's box height is added to each run's y, moving the text
                            // origin from the run's top down to its baseline.
                            currentTextRise = fd.getBoxHeight();
                            currentFont = fd;
                        }
                        break;
                    }
                }
                if (currentColor != run.color) {
                    currentColor = run.color;
                    out.writeBytes(IoUtils.toColorOperator(new PdfColor(currentColor), false));
                    out.write(10);
                }
                int devX = run.bounds.x;
                int devY = run.bounds.y + currentTextRise;
                // The run origin is converted to page space and then rotated by the same matrix as
                // the border, so text follows the page rotation.
                XYPoint textOrigin = this.annot.host.getDocument().toPagePoint(devX, devY, page);
                devPt[0] = textOrigin.x;
                devPt[1] = textOrigin.y;
                transform.mapPoints(devPt);
                int devX2 = (int) devPt[0];
                int devY2 = (int) devPt[1];
                // `Td` takes offsets relative to the previous text line, so only the difference
                // from the last origin is written; for example, origins 500 then 800 are written
                // as 500 then 300.
                out.writeBytes(IoUtils.formatRatio(devX2 - prevX, 4, 100));
                out.write(32);
                out.writeBytes(IoUtils.formatRatio(devY2 - prevY, 4, 100));
                prevX = devX2;
                prevY = devY2;
                out.writeBytes(" Td\n");
                out.writeBytes(IoUtils.toPdfString(new String(run.getChars()), currentFont.getFontInfo(), false));
                out.writeBytes(" Tj\n");
            }
        }
    }

    /**
     * Adds the characters in `[offset, endOffset)` to the run and creates their boxes; it expects
     * `endOffset > offset`, because it reads index `endOffset - 1`.
     */
    private void emitChars(String textString, int offset, int endOffset, FontHolder fontHolder, char[] codes, float[] charWidths, int[] positions, int y, int y1, TextRun textRun) {
        int boxHeight = fontHolder.getSize();
        for (int i = offset; i < endOffset; i++) {
            char textCharacter = textString.charAt(i);
            if (textCharacter == '\n') {
                // A newline is drawn as a space but keeps a zero-width box holding `'\n'`, which
                // `getCaretRect` uses to move the caret to the next line.
                textRun.addChar(' ', ' ', positions[i], y1);
                addCharBox(textCharacter, positions[i], y, 0, boxHeight, codes[i], textRun);
            } else {
                textRun.addChar(textCharacter, codes[i], positions[i], y1);
                float width = charWidths[i];
                if (width == 0.0f) {
                    width = fontHolder.getCharWidth(charWidths);
                }
                addCharBox(textCharacter, positions[i], y, (int) (0.5f + width), boxHeight, codes[i], textRun);
            }
        }
        float width2 = charWidths[endOffset - 1];
        if (width2 == 0.0f) {
            width2 = fontHolder.getCharWidth(charWidths);
        }
        // The run ends one unit past the last glyph's right edge and one rounded line height below
        // its top.
        int right = positions[endOffset - 1] + ((int) width2) + 1;
        int bottom = y + ((int) (fontHolder.getLineHeight() + 0.5f));
        textRun.setEnd(right, bottom);
    }

    /**
     * Wraps one font range into lines. `origin` is both input and output: it enters as the pen
     * position and leaves at the end of the last line, so the next font range continues on the
     * same line.
     */
    private void layoutLines(String text, FontHolder fontHolder, PointF origin, Vector<TextRun> runs) {
        PdfTextBoxAnnot tba = (PdfTextBoxAnnot) this.annot;
        char[] codes = fontHolder.encodeText(text);
        int[] positions = new int[codes.length];
        XYRect r = getTextRect();
        int textFill = tba.getTextColor().toArgb();
        // When runs already exist, this range continues a line, and a forced wrap is suppressed
        // for its first character only; the flag is cleared after every iteration.
        boolean doLinebreak = runs.size() > 0;
        float runRight = origin.x;
        int runTop = (int) origin.y;
        int runBottom = runTop + fontHolder.getSize();
        float[] widths = fontHolder.measureWidths(codes, codes.length);
        int boxHeight = fontHolder.getSize();
        int lineHeight = fontHolder.getLeading();
        int baselineY = runTop + fontHolder.getBoxHeight();
        int maxBoxRight = r.x + (r.width - 1);
        int maxBoxBottom = r.y + (r.height - 1);
        // While editing, the annotation grows so the first line fits instead of being clipped.
        if (runBottom > maxBoxBottom && tba.isEditing()) {
            maxBoxBottom = extendHeight(runBottom, maxBoxBottom);
            r = getTextRect();
        }
        TextRun textRun = new TextRun(new XYRect((int) runRight, runTop, 0, boxHeight), fontHolder.getFontInfo());
        textRun.color = textFill;
        applyOpacity(textRun);
        textRun.clip = r;
        int i = 0;
        int lineStart = 0;
        int wrapPoint = -1;
        // Width used for glyphs without a measured width, computed on first need
        float lastWidth = -1.0f;
        while (i < codes.length) {
            boolean doWrap = false;
            char textCharacter = text.charAt(i);
            float width2 = widths[i];
            if (width2 == 0.0f) {
                if (lastWidth == -1.0f) {
                    lastWidth = fontHolder.getCharWidth(widths);
                }
                width2 = lastWidth;
            }
            // Records the rounded pen position of each character, which `emitChars` later uses as
            // box left edges.
            positions[i] = (int) (0.5f + runRight);
            if (textCharacter == '\n') {
                doWrap = true;
                wrapPoint = i;
            } else if (textCharacter == ' ') {
                wrapPoint = i;
            }
            if (runRight + width2 > maxBoxRight) {
                doWrap = true;
            }
            // The most recent space or newline is the break point, and the break character stays
            // at the end of the broken line.
            if (doWrap && (!doLinebreak || textCharacter == '\n')) {
                if (wrapPoint == -1) {
                    // Without a break point, the overflowing character moves to the next line. A
                    // lone character that overflows an empty line stays on it, so layout always
                    // advances; for example, with `lineStart` 5 and `i` 5 the line holds character
                    // 5 only.
                    wrapPoint = Math.max(i - 1, lineStart);
                }
                emitChars(text, lineStart, wrapPoint + 1, fontHolder, codes, widths, positions, runTop, baselineY, textRun);
                runs.addElement(textRun);
                runRight = r.x;
                baselineY += lineHeight;
                runTop += lineHeight;
                runBottom += lineHeight;
                if (runBottom > maxBoxBottom && tba.isEditing()) {
                    maxBoxBottom = extendHeight(runBottom, maxBoxBottom);
                    r = getTextRect();
                }
                TextRun textRun2 = new TextRun(new XYRect((int) runRight, runTop, 0, fontHolder.getSize()), fontHolder.getFontInfo());
                textRun2.color = textFill;
                textRun2.clip = r;
                applyOpacity(textRun2);
                // Resuming just after the break re-measures the carried-over characters from the
                // left edge of the text rect.
                i = wrapPoint + 1;
                textRun = textRun2;
                wrapPoint = -1;
                lineStart = i;
            } else {
                i++;
                runRight += width2;
            }
            doLinebreak = false;
        }
        // Flushes the last unfinished line, extending the box first if it would overflow while
        // editing.
        if (lineStart < codes.length) {
            if (runBottom > maxBoxBottom && tba.isEditing()) {
                extendHeight(runBottom, maxBoxBottom);
                r = getTextRect();
                textRun.clip = r;
            }
            emitChars(text, lineStart, codes.length, fontHolder, codes, widths, positions, runTop, baselineY, textRun);
            runs.addElement(textRun);
        }
        origin.set(runRight, (float) runTop);
    }

    private static boolean isHangul(int cp) {
        // Each `isX` test checks the code point against fixed numeric ranges, and each `containsX`
        // scans the string until the first match.
        return (cp >= 4352 && cp <= 4607) || ((cp >= 12592 && cp <= 12687) || (cp >= 44032 && cp <= 55203));
    }

    private static boolean containsHan(String string) {
        boolean ret = false;
        for (int i = 0, n = string.length(); i < n; i++) {
            if (isHan(string.codePointAt(i))) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private static boolean isKana(int c) {
        return (c >= 12352 && c <= 12447) || (c >= 12448 && c <= 12543);
    }

    private static boolean containsHangul(String string) {
        boolean ret = false;
        for (int i = 0, n = string.length(); i < n; i++) {
            if (isHangul(string.codePointAt(i))) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private static boolean isHan(int c) {
        return c >= 19968 && c <= 40959;
    }

    private static boolean containsKana(String string) {
        boolean ret = false;
        for (int i = 0, n = string.length(); i < n; i++) {
            if (isKana(string.codePointAt(i))) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Caret positions count two per character box, so `caretPosition / 2` selects the box; for
     * example, position 7 selects box 3. An odd position on a newline box places the caret at the
     * start of the following line.
     */
    public final XYRect getCaretRect(int caretPosition) {
        XYRect xYRect;
        Vector<CharBox> cbs = getCharBoxes();
        // With no boxes, the caret is placed at the left, center (quadding 1) or right (quadding
        // 2) of the text rect.
        if (cbs.size() == 0) {
            XYRect textRect = getTextRect();
            int caretX = textRect.x;
            if (((PdfTextBoxAnnot) this.annot).getQuadding() == 1) {
                caretX = textRect.x + (textRect.width / 2);
            } else if (((PdfTextBoxAnnot) this.annot).getQuadding() == 2) {
                caretX = textRect.x + textRect.width;
            }
            xYRect = new XYRect(caretX, textRect.y, 1, getCurrentFont().getSize());
            return xYRect;
        }
        int caretIndex = caretPosition / 2;
        if (caretIndex < cbs.size()) {
            CharBox cb = cbs.elementAt(caretIndex);
            TextRun lineRun = cb.run;
            int lineHeight = lineRun.bounds.height;
            if (cb.character == '\n' && caretPosition % 2 != 0) {
                CharBox firstCb = cbs.elementAt(0);
                xYRect = new XYRect(firstCb.left, lineRun.bounds.y + getCurrentFont().getLeading(), 1, lineHeight);
                return xYRect;
            }
            xYRect = new XYRect(cb.left, lineRun.bounds.y, (cb.right - cb.left) + 1, lineHeight);
            return xYRect;
        }
        // A position past the last box puts the caret after it, or on the next line when the last
        // character is a newline.
        CharBox cb2 = cbs.elementAt(cbs.size() - 1);
        TextRun run = cb2.run;
        int lineHeight2 = run.bounds.height;
        if (cb2.character == '\n') {
            CharBox firstCb2 = cbs.elementAt(0);
            int left = firstCb2.left;
            int top = run.bounds.y + getCurrentFont().getLeading();
            xYRect = new XYRect(left, top, 1, lineHeight2);
            return xYRect;
        }
        xYRect = new XYRect(cb2.right, run.bounds.y, 1, lineHeight2);
        return xYRect;
    }

    /**
     * If there are no boxes but there is content, `rebuildPaths` is asked to regenerate the layout
     * before the boxes are returned.
     */
    public final Vector<CharBox> getCharBoxes() {
        if (this.charBoxes.size() == 0 && this.annot.getContents().length() > 0) {
            this.annot.rebuildPaths();
            if (this.charBoxes == null) {
                this.charBoxes = new Vector<>();
            }
        }
        return this.charBoxes;
    }

    @Override
    public final Vector<AnnotDrawElement> buildShapes(XYRect bounds, int style, boolean isDown) {
        Vector<TextRun> textRuns = new Vector<>();
        this.charBoxes.removeAllElements();
        String contents = this.annot.getContents();
        if (contents.length() != 0) {
            ArrayList<FontRange> runs = splitRuns(contents);
            XYRect textRect = getTextRect();
            PointF origin = new PointF((float) textRect.x, (float) textRect.y);
            Iterator<FontRange> it = runs.iterator();
            while (it.hasNext()) {
                FontRange run = it.next();
                layoutLines(contents.substring(run.start, run.end), run.font, origin, textRuns);
            }
        }
        Vector<AnnotDrawElement> paths = super.buildShapes(this.annot.getDeviceRect(), style, isDown);
        Iterator<TextRun> it2 = textRuns.iterator();
        while (it2.hasNext()) {
            paths.addElement(it2.next());
        }
        return paths;
    }

    /**
     * Returns the first font created for a run, and falls back to the default font before any run
     * exists.
     */
    public final FontHolder getCurrentFont() {
        if (this.fonts.isEmpty()) {
            return this.defaultFont;
        }
        return this.fonts.get(0);
    }

    public final FontHolder createFont(FontSpec fd) {
        return FontHolder.fromInfo(fd, this.annot.host.getDocument());
    }

    public final void updateFont() {
        PdfTextBoxAnnot textBox = (PdfTextBoxAnnot) this.annot;
        this.defaultFont = FontHolder.findFont(textBox.getFontName(), getBorderStyle(), textBox.getTextColor().toArgb(), "WinAnsiEncoding", this.annot.host.getDocument());
    }

    @Override
    protected final void writeTo(DataOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeBytes("q\n");
        int rotate = this.annot.getRotate();
        // Emits a `cm` rotation for 90, 180 or 270 degrees; any other value gets the identity
        // matrix.
        if (90 == rotate) {
            out.writeBytes("0 1 -1 0 0 0 cm\n");
        } else if (180 == rotate) {
            out.writeBytes("-1 0 0 -1 0 0 cm\n");
        } else if (270 == rotate) {
            out.writeBytes("0 -1 1 0 0 0 cm\n");
        } else {
            out.writeBytes("1 0 0 1 0 0 cm\n");
        }
        XYRect rect = this.annot.getRect();
        // The annotation rect is scaled down by 100 and then rotated by the negative page
        // rotation, giving the clip rectangle in the rotated space.
        float lt = rect.x / 100.0f;
        float tp = rect.y / 100.0f;
        float rt = (rect.x + rect.width - 1) / 100.0f;
        float bm = (rect.y + rect.height - 1) / 100.0f;
        RectF r = new RectF(lt, tp, rt, bm);
        Matrix borderTransform = new Matrix();
        borderTransform.postRotate((float) (-this.annot.getRotate()));
        borderTransform.mapRect(r);
        float borderWidth = this.annot.getBorderWidth();
        // The clip is inset by twice the border width on each side; for example, a width of 50
        // with border 1 gives 46.
        out.writeBytes(IoUtils.formatFloat(r.left + (2.0f * borderWidth), 4));
        out.write(32);
        out.writeBytes(IoUtils.formatFloat(r.top + (2.0f * borderWidth), 4));
        out.write(32);
        out.writeBytes(IoUtils.formatFloat(r.width() - (4.0f * borderWidth), 4));
        out.write(32);
        out.writeBytes(IoUtils.formatFloat(r.height() - (4.0f * borderWidth), 4));
        out.writeBytes(" re\n");
        // `W n` makes the rectangle the clip path without painting it. The following operators
        // reset colors to black and the line width to 1 before the text is drawn.
        out.writeBytes("W\n");
        out.writeBytes("n\n");
        out.writeBytes("0 g\n");
        out.writeBytes("0 G\n");
        out.writeBytes("1 w\n");
        if (this.annot.getContents().length() > 0) {
            out.writeBytes("BT\n");
            writeText(borderTransform, out);
            out.writeBytes("ET\n");
        }
        out.writeBytes("Q\n");
    }

    /**
     * Writes nothing; `writeTo` emits its own fixed color and line-width operators.
     */
    @Override
    protected final void writeGraphicsState(DataOutputStream out) {
    }
}
