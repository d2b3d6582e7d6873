package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.qo.android.spans.QOAlignmentSpan;

/**
 * The lines of one paragraph of text, laid out for a width and zoom: the text is measured run by
 * run (each run gives its font, size and style through a RunAttributes), broken into lines at
 * spaces (inside a word only when the word alone is wider than the line, unless the layout
 * parameters ask for strict breaks), each line is placed by the paragraph's indents and
 * alignment, and inline elements (pictures, fields) take their own width on the line. Offsets
 * are character indexes into the text; lines are numbered from 0 at the top.
 */
public final class LineLayout {

    /** Text direction of every line: the layout places text left to right only. */
    public static final Object DIRS_ALL_LEFT_TO_RIGHT = new Object();

    /** Width between the default tab stops: half an inch, in twips. */
    private static final int DEFAULT_TAB_TWIPS = 720;

    private final char[] text;
    private final Object[] runs;
    private final LayoutParams params;
    private final RunAttributes attributes;
    /** The width the lines are broken for, in pixels. */
    private final int width;
    private final float zoom;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /** Per character: its x relative to the line start and its width. */
    private final float[] charX;
    private final float[] charWidth;

    private int[] lineStart = new int[4];
    private float[] lineTop = new float[5];
    private float[] lineAscent = new float[4];
    private float[] lineDescent = new float[4];
    private float[] lineLeft = new float[4];
    private float[] lineWidth = new float[4];
    private int lineCount;

    /**
     * Lays the text out. maxIndent bounds each of the left and right indents (a paragraph keeps
     * at least that much room for its text); width is the width the lines are broken for.
     */
    public LineLayout(char[] text, Object[] runs, LayoutParams params, int width, float zoom, float maxIndent,
            RunAttributes attributes) {
        this.text = text;
        this.runs = runs;
        this.params = params;
        this.width = width;
        this.zoom = zoom;
        this.attributes = attributes;
        this.charX = new float[text.length + 1];
        this.charWidth = new float[text.length];
        layout(maxIndent);
    }

    private float twipsToPixels(int twips) {
        return twips / 20.0F * zoom;
    }

    private int indent(int i) {
        return params != null && params.indents != null && params.indents.length > i ? params.indents[i] : 0;
    }

    /** The run that holds the character at offset: the last run starting at or before it. */
    private int runIndexAt(int offset) {
        int found = 0;
        for (int i = 0; i < runs.length; i++) {
            if (attributes.getStartOffset(runs[i]) <= offset) {
                found = i;
            } else {
                break;
            }
        }
        return found;
    }

    private int runEnd(int runIndex) {
        return runIndex + 1 < runs.length ? Math.min(text.length, attributes.getStartOffset(runs[runIndex + 1])) : text.length;
    }

    /** Sets the paint up for the font of the given run. */
    private void applyFont(Object run) {
        boolean bold = attributes.isBold(run);
        boolean italic = attributes.isItalic(run);
        Typeface typeface = attributes.getTypeface(run);
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        paint.setTypeface(typeface != null ? Typeface.create(typeface, style) : Typeface.defaultFromStyle(style));
        paint.setTextSize(Math.max(1.0F, attributes.getFontSize(run) * zoom));
        paint.setUnderlineText(attributes.isUnderlined(run));
        paint.setStrikeThruText(attributes.isStrikethrough(run));
    }

    /**
     * Measures the characters from start to end (exclusive) again in their runs' fonts, e.g. after
     * their format changed; tabs, pictures, breaks and hidden text keep their widths. Lines are
     * not broken again here.
     */
    public void applyRangeStyle(int start, int end) {
        for (int r = 0; r < runs.length; r++) {
            Object run = runs[r];
            int from = Math.max(start, Math.max(0, attributes.getStartOffset(run)));
            int to = Math.min(Math.min(end, text.length), runEnd(r));
            if (from >= to || attributes.isHidden(run)) {
                continue;
            }
            applyFont(run);
            for (int i = from; i < to; i++) {
                if (!isLineBreak(text[i]) && text[i] != '\t' && !isElementMark(text[i])) {
                    charWidth[i] = paint.measureText(text, i, 1);
                }
            }
        }
    }

    private boolean isLineBreak(char c) {
        return c == '\n' || c == '\r' || c == '\u000b' || c == '\u2028';
    }

    /** The model's mark for an inline element: a picture ('\u0001') or a footnote reference ('\u0002'). */
    private boolean isElementMark(char c) {
        return c == '\u0001' || c == '\u0002';
    }

    private void layout(float maxIndent) {
        float left = Math.min(twipsToPixels(indent(0)), maxIndent);
        float right = Math.min(twipsToPixels(indent(1)), maxIndent);
        float firstLine = twipsToPixels(indent(2)) - twipsToPixels(indent(3));
        float tabWidth = twipsToPixels(DEFAULT_TAB_TWIPS);

        // Measure every character in its run's font.
        Paint.FontMetrics metrics = new Paint.FontMetrics();
        float[] ascentAt = new float[text.length];
        float[] descentAt = new float[text.length];
        for (int r = 0; r < runs.length; r++) {
            Object run = runs[r];
            applyFont(run);
            paint.getFontMetrics(metrics);
            InlineElement element = attributes.getInlineElement(run);
            int end = runEnd(r);
            for (int i = Math.max(0, attributes.getStartOffset(run)); i < end; i++) {
                if (attributes.isHidden(run) || isLineBreak(text[i])) {
                    charWidth[i] = 0;
                } else if (element != null && isElementMark(text[i])) {
                    charWidth[i] = element.getWidth();
                } else if (text[i] != '\t') {
                    charWidth[i] = paint.measureText(text, i, 1);
                }
                ascentAt[i] = element != null && isElementMark(text[i]) ? Math.min(metrics.ascent, -element.getBaselineOffset()) : metrics.ascent;
                descentAt[i] = metrics.descent;
            }
        }
        if (runs.length > 0) {
            applyFont(runs[0]);
        }
        paint.getFontMetrics(metrics);
        float emptyAscent = metrics.ascent;
        float emptyDescent = metrics.descent;

        // Break into lines.
        int start = 0;
        float top = 0;
        lineCount = 0;
        do {
            float lineLeftEdge = left + (lineCount == 0 ? firstLine : 0);
            float available = width - lineLeftEdge - right;
            float x = 0;
            int lastSpace = -1;
            int end = start;
            while (end < text.length) {
                char c = text[end];
                if (isLineBreak(c)) {
                    charX[end] = x;
                    end++;
                    break;
                }
                if (c == '\t') {
                    charWidth[end] = tabWidth - (lineLeftEdge + x) % tabWidth;
                }
                if (x + charWidth[end] > available && end > start && c != ' ') {
                    if (lastSpace >= start) {
                        end = lastSpace + 1;
                    } else if (params == null || !params.strictBreaks) {
                        // A word wider than the line is cut where the line ends.
                    } else {
                        // Strict breaks keep the word whole on a line of its own.
                        while (end < text.length && text[end] != ' ' && !isLineBreak(text[end])) {
                            charX[end] = x;
                            x += charWidth[end];
                            end++;
                        }
                    }
                    break;
                }
                if (c == ' ') {
                    lastSpace = end;
                }
                charX[end] = x;
                x += charWidth[end];
                end++;
            }
            float ascent = 0;
            float descent = 0;
            for (int i = start; i < end; i++) {
                ascent = Math.min(ascent, ascentAt[i]);
                descent = Math.max(descent, descentAt[i]);
            }
            if (end == start || ascent == 0 && descent == 0) {
                ascent = emptyAscent;
                descent = emptyDescent;
            }
            addLine(start, top, -ascent, descent, lineLeftEdge, measureRange(start, end), available);
            top += descent - ascent;
            start = end;
        } while (start < text.length);
        lineTop[lineCount] = top;
        charX[text.length] = text.length > 0 ? charX[text.length - 1] + charWidth[text.length - 1] : 0;
    }

    /** The width of the characters start..end without the trailing spaces and line breaks. */
    private float measureRange(int start, int end) {
        int last = end - 1;
        while (last >= start && (text[last] == ' ' || isLineBreak(text[last]))) {
            last--;
        }
        return last < start ? 0 : charX[last] + charWidth[last] - charX[start];
    }

    private void addLine(int start, float top, float ascent, float descent, float left, float textWidth, float available) {
        if (lineCount + 1 >= lineStart.length) {
            int size = lineStart.length * 2;
            lineStart = java.util.Arrays.copyOf(lineStart, size);
            lineTop = java.util.Arrays.copyOf(lineTop, size + 1);
            lineAscent = java.util.Arrays.copyOf(lineAscent, size);
            lineDescent = java.util.Arrays.copyOf(lineDescent, size);
            lineLeft = java.util.Arrays.copyOf(lineLeft, size);
            lineWidth = java.util.Arrays.copyOf(lineWidth, size);
        }
        int alignment = params != null && params.alignment != null ? params.alignment.getAlignment() : QOAlignmentSpan.LEFT;
        float shift = 0;
        if (alignment == QOAlignmentSpan.CENTER) {
            shift = (available - textWidth) / 2;
        } else if (alignment == QOAlignmentSpan.RIGHT) {
            shift = available - textWidth;
        }
        lineStart[lineCount] = start;
        lineTop[lineCount] = top;
        lineAscent[lineCount] = ascent;
        lineDescent[lineCount] = descent;
        lineLeft[lineCount] = left + Math.max(0, shift);
        lineWidth[lineCount] = textWidth;
        lineCount++;
    }

    // ------------------------------------------------------------ lines

    public int getLineCount() {
        return lineCount;
    }

    /** The line that holds the character at offset (the last line for the end of the text). */
    public int getLineForOffset(int offset) {
        int line = 0;
        while (line + 1 < lineCount && lineStart[line + 1] <= offset) {
            line++;
        }
        return line;
    }

    /** The line at the vertical position y (clamped to the first and last line). */
    public int getLineForVertical(float y) {
        int line = 0;
        while (line + 1 < lineCount && lineTop[line + 1] <= y) {
            line++;
        }
        return line;
    }

    /** The line at y, but not past lineLimit when that is 0 or more. */
    public int getLineForVertical(float y, int lineLimit) {
        int line = getLineForVertical(y);
        return lineLimit >= 0 ? Math.min(line, lineLimit) : line;
    }

    public int getLineStart(int line) {
        return lineStart[line];
    }

    /** The offset just past the last character of the line. */
    public int getLineEnd(int line) {
        return line + 1 < lineCount ? lineStart[line + 1] : text.length;
    }

    public float getLineTop(int line) {
        return lineTop[line];
    }

    public float getLineBottom(int line) {
        return lineTop[line + 1];
    }

    public float getLineBaseline(int line) {
        return lineTop[line] + lineAscent[line];
    }

    /** The height of the line above its baseline. */
    public float getLineAscent(int line) {
        return lineAscent[line];
    }

    /** The height of the line below its baseline. */
    public float getLineDescent(int line) {
        return lineDescent[line];
    }

    /** The width of the text of the line, without trailing spaces. */
    public float getLineWidth(int line) {
        return lineWidth[line];
    }

    public float getLineLeft(int line) {
        return lineLeft[line];
    }

    /** Fills bounds with the box of the line's text. */
    public void getLineBounds(int line, RectF bounds) {
        bounds.set(lineLeft[line], lineTop[line], lineLeft[line] + lineWidth[line], lineTop[line + 1]);
    }

    /** Fills bounds with the box of the line's text, rounded to whole pixels. */
    public void getLineBounds(int line, Rect bounds) {
        bounds.set((int) lineLeft[line], (int) lineTop[line], (int) Math.ceil(lineLeft[line] + lineWidth[line]),
                (int) Math.ceil(lineTop[line + 1]));
    }

    /** The paragraph's alignment: QOAlignmentSpan.LEFT, RIGHT, CENTER or JUSTIFY. */
    public int getAlignment() {
        return params != null && params.alignment != null ? params.alignment.getAlignment() : QOAlignmentSpan.LEFT;
    }

    /**
     * The x of the left edge of the character at offset (the end of the text for its length; the
     * line start for an offset before the text, as the last character of an empty line gives).
     */
    public float getCharX(int offset) {
        int line = getLineForOffset(offset);
        int start = lineStart[line];
        return lineLeft[line] + charX[Math.max(0, Math.min(offset, text.length))] - charX[Math.min(start, text.length)];
    }

    /** The offset on the line nearest to the horizontal position x. */
    public int getOffsetForHorizontal(int line, float x) {
        int end = getLineEnd(line);
        int last = end > lineStart[line] && end <= text.length && isLineBreak(text[end - 1]) ? end - 1 : end;
        if (line + 1 < lineCount && last == end && last > lineStart[line]) {
            // A wrapped line ends before its last character, which starts the next line.
            last = end - 1;
        }
        for (int i = lineStart[line]; i < last; i++) {
            if (x < getCharX(i) + charWidth[i] / 2) {
                return i;
            }
        }
        return last;
    }

    /** The height of all the lines. */
    public float getHeight() {
        return lineTop[lineCount];
    }

    /** The width the lines are broken for. */
    public int getWidth() {
        return width;
    }

    public float getZoom() {
        return zoom;
    }

    /** The layout parameters of the paragraph (alignment, indents, bullet ...), or null. */
    public LayoutParams getParams() {
        return params;
    }

    /** The number of lines, as the callers (ParagraphLayout, SearchController) take it: the line after the last. */
    public int getCharCount() {
        return lineCount;
    }

    public boolean isEmpty() {
        return text.length == 0;
    }

    /** The width of the first count characters, as laid out on one line. */
    public float measureWidth(int count) {
        float total = 0;
        for (int i = 0; i < count && i < charWidth.length; i++) {
            total += charWidth[i];
        }
        return total;
    }

    /** The thickness of an underline drawn under this text. */
    public float getUnderlineThickness() {
        return Math.max(1.0F, paint.getTextSize() / 16.0F);
    }

    // ------------------------------------------------------------ drawing

    /** Draws all the lines, with the top of the first at 0. */
    public void draw(Canvas canvas, DefaultColorStyle style) {
        drawLines(canvas, style, 0, lineCount);
    }

    /**
     * Draws all the lines with a text style that sets up the paint of each run itself (the slide
     * styles: colours, shaders), with the top of the first line at 0.
     */
    public void draw(Canvas canvas, TextPaintStyle style) {
        StyleArgs args = new StyleArgs();
        args.scale = zoom;
        Paint background = new Paint();
        for (int line = 0; line < lineCount; line++) {
            int start = lineStart[line];
            int end = getLineEnd(line);
            float baseline = getLineBaseline(line);
            int r = runIndexAt(start);
            for (int segmentStart = start; segmentStart < end && r < runs.length; r++) {
                int segmentEnd = Math.min(end, runEnd(r));
                if (segmentEnd <= segmentStart) {
                    continue;
                }
                Object run = runs[r];
                if (!attributes.isHidden(run)) {
                    paint.setShader(null);
                    style.applyStyleForItem(paint, run, attributes, args);
                    if (paint.bgColor != 0) {
                        background.setColor(paint.bgColor);
                        canvas.drawRect(getCharX(segmentStart), lineTop[line],
                                getCharX(segmentEnd - 1) + charWidth[segmentEnd - 1], lineTop[line + 1], background);
                    }
                    InlineElement element = attributes.getInlineElement(run);
                    for (int i = segmentStart; i < segmentEnd; i++) {
                        if (element != null && isElementMark(text[i])) {
                            element.draw(canvas, getCharX(i), baseline, 0);
                        } else if (text[i] != '\t' && !isLineBreak(text[i])) {
                            canvas.drawText(text, i, 1, getCharX(i), baseline, paint);
                        }
                    }
                }
                segmentStart = segmentEnd;
            }
        }
        paint.setShader(null);
    }

    /** Draws the lines firstLine (inclusive) to lastLine (exclusive), each at its own top. */
    public void drawLines(Canvas canvas, DefaultColorStyle style, int firstLine, int lastLine) {
        Paint background = new Paint();
        for (int line = Math.max(0, firstLine); line < Math.min(lastLine, lineCount); line++) {
            int start = lineStart[line];
            int end = getLineEnd(line);
            float baseline = getLineBaseline(line);
            int r = runIndexAt(start);
            for (int segmentStart = start; segmentStart < end && r < runs.length; r++) {
                int segmentEnd = Math.min(end, runEnd(r));
                if (segmentEnd <= segmentStart) {
                    continue;
                }
                Object run = runs[r];
                if (!attributes.isHidden(run)) {
                    float x = getCharX(segmentStart);
                    float right = getCharX(segmentEnd - 1) + charWidth[segmentEnd - 1];
                    int bgColor = attributes.getBackgroundColor(run);
                    if (bgColor != 0 && bgColor != -1) {
                        style.applyBackground(background, bgColor);
                        canvas.drawRect(x, lineTop[line], right, lineTop[line + 1], background);
                    }
                    applyFont(run);
                    int color = attributes.getColor(run);
                    if (color == -1) {
                        style.applyTextColor(paint);
                    } else {
                        paint.setColor(color);
                    }
                    InlineElement element = attributes.getInlineElement(run);
                    for (int i = segmentStart; i < segmentEnd; i++) {
                        if (element != null && isElementMark(text[i])) {
                            element.draw(canvas, getCharX(i), baseline, 0);
                        } else if (text[i] != '\t' && !isLineBreak(text[i])) {
                            canvas.drawText(text, i, 1, getCharX(i), baseline, paint);
                        }
                    }
                }
                segmentStart = segmentEnd;
            }
        }
    }
}
