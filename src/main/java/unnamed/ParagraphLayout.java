/*
 * Lays out, measures and draws one paragraph through a cached line layout. The layout is rebuilt
 * when it is missing or the width changes, and measure also rebuilds it after a style edit marks
 * it dirty. rebuildLayout falls back to an empty one-run layout when building throws, so the other
 * methods still have lines to read. draw, collectImageSpans, getSelectionWidth and getCursorRect
 * turn Segment positions into line indexes of that layout and read line tops and bottoms from it.
 * Several methods return 0 while no layout exists, but toCharIndex with a segment, applyRange and
 * getCursorRect need a layout built first.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.qo.android.quickword.QWImageSpan;
import com.qo.android.quickword.Quickword;
import com.qo.android.spans.QOAlignmentSpan;

import java.util.HashMap;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;

public final class ParagraphLayout extends ItemLayout {

    private static final AbstractLogger logger = AbstractLogger.getInstanceForClass(ParagraphLayout.class);

    private XParagraph paragraph;

    /**
     * The current line layout: null until the first measure or getLayoutForWidth, and again after
     * invalidate or clearCache.
     */
    private LineLayout staticLayout;

    /**
     * When true, turns off the first two flags passed to createLayout, which are otherwise on for
     * a limited width.
     */
    private boolean suppressBreaks;

    /**
     * Set by each measure call; it picks the createLayout flags and, in the fallback, the justify
     * width and character styles.
     */
    private boolean unlimitedWidth;

    private XParagraphProperties paragraphProps;

    private XCharacterProperties characterProps;

    private static int rebuildCount = 0;

    private static int totalLayoutMs = 0;

    private static int measureCount = 0;

    private static int stubCount = 0;

    private HashMap<Integer, LineLayout> layoutCache = new HashMap<Integer, LineLayout>();

    /**
     * Set by applyRange so that the next measure rebuilds even at an unchanged width; cleared at
     * the start of each rebuild.
     */
    private boolean layoutDirty = false;

    /**
     * Reused by every draw call instead of allocating a rectangle per frame.
     */
    private RectF clipRect = new RectF();

    /** The width given to the last measure. */
    private int layoutWidth;

    /** The paragraph's shading fill as ARGB, drawn behind its lines; 0 for none. */
    private int decorationColor;

    /** Takes the shading fill ("RRGGBB"; "auto", empty or null for none) drawn behind the lines. */
    public void setDecoration(String fill) {
        // Reset first so that a missing, wrongly sized or unparsable value leaves no fill.
        decorationColor = 0;
        if (fill != null && fill.length() == 6) {
            try {
                // Forces full opacity; for example "FF0000" becomes 0xFFFF0000.
                decorationColor = 0xFF000000 | Integer.parseInt(fill, 16);
            } catch (NumberFormatException e) {
                logger.warn("unreadable shading fill " + fill);
            }
        }
    }

    /**
     * Stores the paragraph and its default properties only; no layout exists until measure or
     * getLayoutForWidth.
     */
    public ParagraphLayout(XParagraph par, boolean suppressBreaks, XParagraphProperties defaultParProps,
            XCharacterProperties defaultCharProps) {
        this.paragraph = par;
        this.suppressBreaks = suppressBreaks;
        this.characterProps = defaultCharProps;
        this.paragraphProps = defaultParProps;
    }

    /**
     * Builds a new layout for the width and zoom, copies its height into the inherited height
     * field, and adds the time taken to a static running total.
     */
    private void rebuildLayout(int width, float zoom) {

        try {
            long now = System.currentTimeMillis();
            // Cleared before building, so a failed build that installs the fallback does not leave
            // the paragraph dirty.
            layoutDirty = false;

            // The first two flags are on only for a limited width without suppressed breaks; the
            // third depends only on the width being limited.
            staticLayout = QWDrawUtils
                    .createLayout(paragraph, width, zoom, !unlimitedWidth && !suppressBreaks, !unlimitedWidth && !suppressBreaks, !unlimitedWidth, paragraphProps, characterProps);

            totalLayoutMs += ((int) (System.currentTimeMillis() - now));
            height = staticLayout.getHeight();

        } catch (Exception e) {
            // Any exception is logged with the paragraph text and its runs, and the paragraph is
            // laid out as one empty run so it still has a height and can be drawn.
            logger.exception("rebuildStaticLayout() failed. Using stub. text: " + paragraph.getText() + ", runs: "
                    + CommonUtils.joinArray((Object[]) paragraph.getTextAndRuns()[1]), e);

            XCharacterRun stubRun = new XCharacterRun("");

            // The fallback font name depends on the document's file type.
            String fontName = Quickword.getInstance().getFileType() == 1 ? "Times New Roman"
                    : "Calibri";

            stubRun.getProperties().typefaceFontName = fontName;
            XCharacterRun[] runs = new XCharacterRun[] { stubRun };

            char[] buffer = CommonUtils.EMPTY_CHARS;
            // A limited width justifies against half the width, e.g. 600 gives 300; an unlimited
            // width uses Integer.MAX_VALUE.
            int justifyWidth = unlimitedWidth ? Integer.MAX_VALUE : width / 2;
            RunAttributes attrs = unlimitedWidth ? QWDrawUtils.normalCharStyles : QWDrawUtils.wrappedCharStyles;
            QOAlignmentSpan alignSpan = new QOAlignmentSpan(0);
            float inSpacing = QWDrawUtils.fallbackSpacing;
            LineHeightSpan inSpan = new LineHeightSpan(0f, "auto", inSpacing);

            LayoutParams layoutParams = new LayoutParams(alignSpan, inSpan, new int[] { 0, 0, 0, 0 });
            layoutParams.strictBreaks = true;
            Object sharedState = LineLayout.DIRS_ALL_LEFT_TO_RIGHT;
            DefaultColorStyle highlight = DefaultColorStyle.DEFAULT;
            staticLayout = new LineLayout(buffer, runs, layoutParams, width, zoom, justifyWidth, attrs);

            height = staticLayout.getHeight();
        }

    }

    /**
     * Returns the layout's character count for a null position, which callers use as an open end,
     * and otherwise the line holding position.index.
     */
    private int indexOfPosition(Segment position) {

        if (position == null) {
            return staticLayout.getCharCount();
        } else {
            return staticLayout.getLineForOffset(position.index);
        }

    }

    @Override
    public float getHeight() {
        // While no layout exists, e.g. after invalidate, the last stored height is returned.
        return staticLayout == null ? height : staticLayout.getHeight();
    }

    @Override
    public float measure(int width, boolean unlimitedWidth, float zoom) {
        this.unlimitedWidth = unlimitedWidth;
        this.layoutWidth = width;

        // Reuse needs the same width and no pending style change; a different zoom alone does not
        // rebuild.
        if (staticLayout != null && staticLayout.getWidth() == width && !layoutDirty) {
            return staticLayout.getHeight();
        } else {
            rebuildLayout(width, zoom);
            return height;
        }

    }

    @Override
    public float draw(Canvas canvas, float x, float y, Paint paint, DefaultColorStyle highlight, Segment start, Segment end) {

        float height;

        if (staticLayout == null) {
            height = 0;
        } else {

            // A full range reports the whole paragraph height; a partial range reports the span
            // between its start and end lines.
            if (Segment.isFullRange(start, end)) {
                height = getHeight();
            } else {
                height = getSelectionWidth(start, end);
            }

            // An empty layout draws nothing but still reports its height.
            if (!staticLayout.isEmpty()) {
                int save = canvas.save();

                // An explicit charIndex wins; otherwise a null start maps to 0 through toCharIndex
                // and a null end to the character count through indexOfPosition.
                int startIndex = (start == null || start.charIndex == -1) ? toCharIndex(start) : start.charIndex;
                int endIndex = (end == null || end.charIndex == -1) ? indexOfPosition(end) : end.charIndex;

                float clipY = staticLayout.getLineTop(startIndex);

                // Clipping to the reported height hides lines outside the range; the shading fills
                // the same band before the lines so the text paints over it.
                clipRect.set(0, y, staticLayout.getWidth() + x, y + height);
                canvas.clipRect(clipRect);
                if (decorationColor != 0) {
                    Paint fill = new Paint();
                    fill.setColor(decorationColor);
                    canvas.drawRect(x, y, x + staticLayout.getWidth(), y + height, fill);
                }

                // Shifting by y minus the first drawn line's top places that line at y.
                canvas.translate(x, y - clipY);
                staticLayout.drawLines(canvas, highlight, startIndex, endIndex);
                // Restoring to the saved count undoes both the clip and the translation.
                canvas.restoreToCount(save);
            }

        }

        return height;

    }

    /**
     * Adds a floating shape for each run in the range whose image has a position, at the top of
     * that run's line, and returns the height from the first line's top to the bottom of the line
     * before endIndex.
     */
    @Override
    public float collectImageSpans(FloatingShapeCollector target, Segment start, Segment end) {

        if (staticLayout == null) {
            return 0;
        } else {

            int startIndex = toCharIndex(start);
            int endIndex = indexOfPosition(end);

            float top = staticLayout.getLineTop(startIndex);
            float bottom = staticLayout.getLineBottom(endIndex - 1);

            // iterate thru all the images
            List<XCharacterRun> runs = paragraph.getRuns();
            for (int i = 0; i < runs.size(); i++) {
                XCharacterRun run = runs.get(i);
                int runLine = staticLayout.getLineForOffset(run.startAt);
                // Runs whose line is before startIndex are skipped; the scan stops at the first
                // run whose line reaches endIndex.
                if (runLine >= endIndex) {
                    break;
                } else if (runLine >= startIndex) {
                    // The image comes from the run properties' transient object; runs without one,
                    // or whose image has no position, add nothing.
                    QWImageSpan pic = (QWImageSpan) run.getProperties().transientObject1;
                    if (pic != null && pic.hasPosition()) {
                        // The collector is moved first so the new shape records its origin at the
                        // line top; advance is called after each added shape.
                        target.moveTo(0, staticLayout.getLineTop(runLine));
                        float currentY = staticLayout.getLineTop(runLine);
                        target.floatingShapes.add(new FloatingShape(target.originX, target.originY, pic, currentY));
                        target.advance();
                    }
                }
            }

            return bottom - top;
        }
    }

    @Override
    public float getPositionOffset(Segment end) {

        if (staticLayout == null) {
            return 0;
        } else {
            // Returns the top of the end position's line as its vertical offset.
            int endIndex = (end == null || end.charIndex == -1) ? toCharIndex(end) : end.charIndex;
            return staticLayout.getLineTop(endIndex);
        }

    }

    @Override
    public float getSelectionWidth(Segment start, Segment end) {

        if (staticLayout == null) {
            return 0;
        } else {
            // A stored charIndex is used only when set and below the character count; otherwise
            // the index is derived from the segment.
            int startIndex = (start == null || start.charIndex == -1 || start.charIndex >= staticLayout.getCharCount())
                    ? toCharIndex(start) : start.charIndex;
            int endIndex = (end == null || end.charIndex == -1 || end.charIndex >= staticLayout.getCharCount()) ? indexOfPosition(end)
                    : end.charIndex;

            // When start and end resolve to the same index, the width of that line is returned
            // instead of a height.
            if (startIndex == endIndex) {
                return staticLayout.getLineWidth(startIndex);
            } else if (endIndex > 0) {
                float lineLeft = staticLayout.getLineTop(startIndex);
                return staticLayout.getLineBottom(endIndex - 1) - lineLeft;
            } else {
                return 0;
            }

        }
    }

    @Override
    public int getCharCount() {
        // Before any layout, falls back to the paragraph's text length.
        return staticLayout == null ? paragraph.getTextLength() : staticLayout.getCharCount();
    }

    public int getCharIndexAt(int lineIndex) {
        return staticLayout != null ? staticLayout.getLineStart(lineIndex) : 0;
    }

    /**
     * Maps a segment to the layout line containing its index; null gives 0, and a non-null segment
     * needs a layout.
     */
    public int toCharIndex(Segment position) {
        return position != null ? staticLayout.getLineForOffset(position.index) : 0;
    }

    /**
     * Rebuilds only when the width differs, ignoring layoutDirty; in print mode the rebuild uses
     * the maximum zoom instead of the given one.
     */
    public LineLayout getLayoutForWidth(int width, float zoom) {
        if (Quickword.getInstance().getPageControl().isPrintMode()) {
            zoom = ZoomController.getMaxZoom();
            if (staticLayout != null && staticLayout.getWidth() == width) {
                return staticLayout;
            } else {
                rebuildLayout(width, zoom);
            }
        } else {
            if (staticLayout != null && staticLayout.getWidth() == width) {
                return staticLayout;
            } else {
                rebuildLayout(width, zoom);
            }
        }
        return staticLayout;
    }

    /** The width the paragraph was laid out for last, in pixels. */
    public int getLayoutWidth() {
        // Prefers the built layout's width and falls back to the last width passed to measure.
        return staticLayout != null ? staticLayout.getWidth() : layoutWidth;
    }

    public XParagraph getParagraph() {
        return paragraph;
    }

    @Override
    public void invalidate() {
        // The next measure or getLayoutForWidth rebuilds, while getHeight keeps the last stored
        // height.
        staticLayout = null;
    }

    public void applyRange(int offset, Segment startSegment) {

        // Marks the layout dirty so the next measure rebuilds, then applies the range style from
        // offset to the index of the segment's first child.
        layoutDirty = true;
        DefaultColorStyle highlight = DefaultColorStyle.DEFAULT;
        staticLayout.applyRangeStyle(offset, startSegment.getChild(0).index);
    }

    public void setStyleByName(String name) {
        // Null or empty names, names rejected with IllegalArgumentException and names mapped to -1
        // leave the style index unchanged.
        if (name != null && !"".equals(name)) {

            int resultStyle = -1;
            try {
               resultStyle = StyleNames.formatToolbox(name);
            } catch (IllegalArgumentException e) {
            }
            if (resultStyle != -1) {
            super.styleIndex = resultStyle;
            }
        }
    }

    public boolean isLayoutDirty() {
        return layoutDirty;
    }

    /**
     * Returns x, the line top relative to the selection mark's line top, and a height: the full
     * line height when justifyLine is set, else the height of the line bounds used.
     */
    public float[] getCursorRect(int charIndex, boolean charBound, boolean justifyLine, Segment selectionMark) {

        int selectionMarkIndex = toCharIndex(selectionMark);
        float baseLine = staticLayout.getLineTop(selectionMarkIndex);

        int lineIndex = staticLayout.getLineForOffset(charIndex);
        float lineTop = staticLayout.getLineTop(lineIndex);
        float lineHeight = staticLayout.getLineBottom(lineIndex) - lineTop;

        RectF rect = new RectF();
        float x;
        if (charBound && lineIndex > 0 && staticLayout.getLineStart(lineIndex) == charIndex) {
            staticLayout.getLineBounds(lineIndex - 1, rect);
            x = rect.right;
        } else {
            staticLayout.getLineBounds(lineIndex, rect);
            x = staticLayout.getCharX(charIndex);
        }

        return new float[] { x, lineTop - baseLine, justifyLine ? lineHeight : rect.height() };
    }

    /**
     * Empties the cache map and drops the layout, so the next measure rebuilds.
     */
    public void clearCache() {
        layoutCache.clear();
        staticLayout = null;
    }

}
