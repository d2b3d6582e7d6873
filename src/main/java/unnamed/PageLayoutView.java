package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;

/**
 * The page layout (print) mode of the Word editor. The blocks of the document are measured at
 * baseScale, in the units of ColumnMetrics, and put on pages of their section's size; a paragraph
 * that does not fit is split between two lines, a table between two rows. Each page of
 * pageLayout starts with a Segment naming its first block (and, when the page starts inside that
 * block, the line or row it starts at). The pages stand one below the other, centred in the page
 * control, and are drawn at the view's zoom.
 */
public final class PageLayoutView extends BasePageView {

    /** Space between two pages, and above the first one, in layout units. */
    private static final float PAGE_GAP = 40.0f;
    /** How long the page indicator stays up after a scroll, in milliseconds. */
    private static final long INDICATOR_DELAY = 1500L;
    /** The zoom levels of page layout: at 1 the text is as large as in the flowing view at its default step. */
    private static final float[] ZOOM_LEVELS = new float[] {0.35F, 0.5F, 0.75F, 1.0F, 1.5F, 2.0F, 4.0F};

    /** The scale blocks are measured at: layout units per point. */
    public float baseScale = ZoomController.getMaxZoom();
    /** Horizontal offset of the pages, in view pixels. */
    public float scrollX;
    /** The pages of the last layout. */
    public LayoutState pageLayout;
    /** Shows the number of the page on screen while scrolling. */
    public TextView pageIndicator;

    private float scrollY;
    private boolean firstLayout;
    private TextPosition pendingPosition;
    /** Top of each page in the column of pages, in layout units. */
    private float[] pageTops = new float[0];
    private final Paint pagePaint = new Paint();
    private HideCursorTask hideIndicatorTask;

    public PageLayoutView(Quickword controller, PageControl pc) {
        super(controller, pc);
        this.zoom = ZOOM_LEVELS[3] * ZoomController.getDefaultZoom() / ZoomController.getMaxZoom();
        this.pageIndicator = new TextView(pc.getContext());
        this.pageIndicator.setVisibility(View.INVISIBLE);
    }

    // ---------------------------------------------------------------- layout

    /** The layout of the pages, laid out anew when it is missing or out of date. */
    public final LayoutState ensureLayout() {
        if (this.pageLayout == null || !this.pageLayout.valid) {
            relayout(false);
        }
        return this.pageLayout;
    }

    /**
     * Puts the blocks of the document on pages. With keepPosition the position at the top of the
     * screen stays there.
     */
    public final void relayout(boolean keepPosition) {
        TextPosition top = keepPosition && isLayoutValid() ? getFirstVisiblePosition() : null;
        LayoutState state = new LayoutState(this);
        buildSectionTable(state.attributes);
        DocumentBlocks section = getSection();
        int count = section != null ? section.getBlockCount() : 0;
        startPage(state, 0, null);
        float y = 0.0F;
        for (int i = 0; i < count; ++i) {
            if (QWDrawUtils.hasContent(section.getBlock(i))) {
                continue;
            }
            XSectionProperties props = state.attributes.getSectionFor(i);
            float limit = ColumnMetrics.getAvailableSpace(props, null, null);
            ItemLayout item = getPageView(i);
            item.measure((int) ColumnMetrics.getContentWidth(props), false, this.baseScale);
            Segment idx = null;
            while (true) {
                float height = measureBlock(state, idx, i, item, true, null);
                if (y + height <= limit) {
                    y += height;
                    break;
                }
                // Paragraphs break between lines, tables between rows; other items move whole.
                Segment brk = null;
                if (item.getClass() == ParagraphLayout.class) {
                    brk = breakParagraph(this, state, (ParagraphLayout) item, i, 2, limit, idx, true, y, null);
                } else if (item instanceof TableLayout2) {
                    brk = breakTable(state, (TableLayout2) item, i, 1, limit, idx, true, y, null);
                } else if (y > 0.0F) {
                    brk = idx != null ? idx : new Segment(0);
                }
                boolean atStart = brk != null && brk.index == (idx == null ? 0 : idx.index);
                if (brk == null || atStart && y == 0.0F) {
                    // Nothing can be moved: the rest stays on this page even though it overflows.
                    y += height;
                    break;
                }
                if (atStart && !brk.hasChildren()) {
                    // Nothing of the rest fits here: it starts the next page as a whole.
                    startPage(state, i, idx);
                } else {
                    startPage(state, i, brk);
                    idx = brk;
                }
                y = 0.0F;
            }
        }
        state.valid = true;
        this.pageLayout = state;
        this.pageTops = new float[state.lines.size()];
        float pageTop = PAGE_GAP;
        for (int p = 0; p < this.pageTops.length; ++p) {
            this.pageTops[p] = pageTop;
            pageTop += getPageHeight(p) + PAGE_GAP;
        }
        this.firstLayout = false;
        if (this.pendingPosition != null) {
            top = this.pendingPosition;
            this.pendingPosition = null;
        }
        if (top != null) {
            scrollToPosition(top);
        }
        this.pageControl.postInvalidate();
    }

    /** Adds a page that starts at block blockIndex, inside it at child when that is not null. */
    private static void startPage(LayoutState state, int blockIndex, Segment child) {
        Segment start = child != null ? new Segment(blockIndex, child) : new Segment(blockIndex);
        start.blockIndex = blockIndex;
        start.charPosition = child != null ? child.charPosition : -1;
        java.util.ArrayList<Segment> page = new java.util.ArrayList<Segment>(1);
        page.add(start);
        state.lines.add(page);
        state.leftIndents.add(null);
        state.rightIndents.add(null);
        state.shapes.add(new java.util.ArrayList<FloatingShape>());
    }

    /** Vertical offset of the segment inside the measured item, in layout units. */
    private static float offsetOf(ItemLayout item, Segment position) {
        if (position == null) {
            return 0.0F;
        }
        if (item instanceof TableLayout2) {
            float offset = 0.0F;
            for (int row = 0; row < position.index; ++row) {
                offset += ((TableLayout2) item).getRowHeight(row);
            }
            return offset;
        }
        return item.getPositionOffset(position);
    }

    /** Height of the part of the item between the two segments (null: its start or end). */
    private static float partHeight(ItemLayout item, Segment from, Segment to) {
        float end = to == null ? item.getHeight() : offsetOf(item, to);
        return end - offsetOf(item, from);
    }

    /**
     * Height of block i from idx to its end; with trackAnchors the objects anchored in the block
     * are added.
     */
    public final float measureBlock(LayoutState state, Segment idx, int i, ItemLayout item, boolean trackAnchors,
            TextPositionNode node) {
        float height = partHeight(item, idx, null);
        if (trackAnchors && node == null) {
            for (LayoutGlyph glyph : LayoutState.runsForBlock(state, PositionIndex.ROOT, i)) {
                height += glyph.getHeight();
            }
        }
        return height;
    }

    /**
     * The line of the paragraph that starts the next page when the paragraph is placed at y, or
     * null when the rest from idx fits under limit. When fewer than breakLimit lines would stay,
     * the break is put before the first line of the rest.
     */
    public static Segment breakParagraph(PageLayoutView view, LayoutState state, ParagraphLayout para, int i,
            int breakLimit, float limit, Segment idx, boolean trackAnchors, float y, TextPositionNode node) {
        LineLayout lines = para.getLayoutForWidth(para.getLayoutWidth(), view.baseScale);
        int first = idx == null ? 0 : idx.charIndex;
        int count = lines.getLineCount();
        float base = lines.getLineTop(first);
        int line = first;
        while (line < count && y + lines.getLineBottom(line) - base <= limit) {
            ++line;
        }
        if (line >= count) {
            return null;
        }
        if (line - first < breakLimit) {
            line = first;
        }
        Segment result = new Segment(lines.getLineStart(line));
        result.charIndex = line;
        result.line = line;
        result.charPosition = line;
        result.offset = lines.getLineStart(line);
        return result;
    }

    /** The row of the table that starts the next page, or null when the rest fits under limit. */
    public final Segment breakTable(LayoutState state, TableLayout2 table, int i, int breakLimit, float limit,
            Segment idx, boolean trackAnchors, float y, TextPositionNode node) {
        TableRowFitter fitter = new TableRowFitter(this, table, trackAnchors, state, node, i, y, limit, table,
                breakLimit);
        table.walk(fitter, idx, null);
        return (Segment) fitter.getResult();
    }

    /**
     * The number of characters of the paragraph at pos that lie on the pages before page limit.
     */
    public static int measureParagraph(PageLayoutView view, LayoutState state, ParagraphLayout para,
            TextPosition pos, DocumentBlocks section, int limit) {
        int length = para.getParagraph().getTextLength();
        if (limit >= state.lines.size()) {
            return length;
        }
        Segment pageStart = state.lines.get(limit).get(0);
        int item = pos.getItemIdx(0);
        if (pageStart.blockIndex > item) {
            return length;
        }
        if (pageStart.blockIndex < item || pos.isNested() || !isBoundary(pageStart)) {
            return 0;
        }
        return Math.min(length, para.getCharIndexAt(pageStart.get(0).charIndex));
    }

    /** True when the page start lies inside its block, so that block is split between pages. */
    public static boolean isBoundary(Segment end) {
        return end != null && end.hasChildren();
    }

    /** Compares a page start with a position: below 0 when the start comes first. */
    public static int comparePosition(PageLayoutView view, Segment start, TextPosition position) {
        return TextPositionNode.compareAtLayout(start, position, view);
    }

    /**
     * The horizontal offset of a table row: the table's own offset and the width of the grid
     * columns skipped before the row, kept inside the text width of the section.
     */
    public static float getTableOffset(TableLayout2 table, XSectionProperties section, int row) {
        float offset = table.getOffsetX();
        if (row >= 0 && row < table.getRows().size()) {
            TableRowLayout tableRow = table.getRow(row);
            for (int i = 0; i < tableRow.gridBefore && tableRow.columnWidths != null
                    && i < tableRow.columnWidths.length; ++i) {
                offset += tableRow.columnWidths[i];
            }
        }
        return section != null ? Math.min(offset, ColumnMetrics.getContentWidth(section)) : offset;
    }

    // ---------------------------------------------------------------- pages

    private XSectionProperties getPageSection(int page) {
        LayoutState state = ensureLayout();
        return state.attributes.getSectionFor(state.lines.get(page).get(0).blockIndex);
    }

    /** The page height, in layout units. */
    public final float getPageHeight(int page) {
        return ColumnMetrics.getMarginRight(getPageSection(page));
    }

    /** The page width, in layout units. */
    public final float getPageWidth(int page) {
        return ColumnMetrics.getMarginLeft(getPageSection(page));
    }

    /** Where the page starts in a strip of pages laid side by side, in layout units. */
    public final float getPageStart(int page) {
        float start = 0.0F;
        for (int p = 0; p < page; ++p) {
            start += getPageWidth(p) + PAGE_GAP;
        }
        return start;
    }

    /** The number of pages. */
    public final int getTotalPages() {
        return ensureLayout().lines.size();
    }

    /** The page at the top of the screen. */
    public final int getCurrentPage() {
        return getPageAtY(0.0F);
    }

    private int getPageAtY(float y) {
        ensureLayout();
        float unitsY = (y + this.scrollY) / this.zoom;
        int page = 0;
        while (page + 1 < this.pageTops.length && this.pageTops[page + 1] - PAGE_GAP <= unitsY) {
            ++page;
        }
        return page;
    }

    private int getPageOf(TextPosition position) {
        LayoutState state = ensureLayout();
        int page = 0;
        while (page + 1 < state.lines.size() && comparePosition(this, state.lines.get(page + 1).get(0), position) <= 0) {
            ++page;
        }
        return page;
    }

    /** Left edge of the page in view pixels. */
    private float getPageLeft(int page) {
        return (this.pageControl.getWidth() - getPageWidth(page) * this.zoom) / 2.0F + this.scrollX;
    }

    /** Top of the text of the page, in view pixels. */
    private float getTextTop(int page) {
        return (this.pageTops[page] + ColumnMetrics.getMinHeight(getPageSection(page), null)) * this.zoom - this.scrollY;
    }

    /** Offset of block blockIndex below the text top of the page, in layout units. */
    private float getBlockTop(int page, int blockIndex) {
        LayoutState state = ensureLayout();
        Segment start = state.lines.get(page).get(0);
        float top = 0.0F;
        for (int i = start.blockIndex; i < blockIndex; ++i) {
            if (!QWDrawUtils.hasContent(getSection().getBlock(i))) {
                top += partHeight(getPageView(i), Segment.clipStart(start, i, 0), null);
            }
        }
        // The first block may have begun on an earlier page.
        return top - (blockIndex == start.blockIndex ? offsetOf(getPageView(blockIndex), start.get(0)) : 0.0F);
    }

    @Override
    public final int getPageTop(int page) {
        ensureLayout();
        return (int) (this.pageTops[page] * this.zoom - this.scrollY);
    }

    @Override
    public final float[] getPositionRect(TextPosition position, boolean leading, boolean trailing) {
        int page = getPageOf(position);
        float[] rect = getPositionBounds(position, leading, trailing);
        int item = position.getItemIdx(0);
        float left = ColumnMetrics.getMarginTop(getPageSection(page));
        ItemLayout layout = getPageView(item);
        if (layout instanceof TableLayout2) {
            left += getTableOffset((TableLayout2) layout, getPageSection(page), position.getRowIdx(0));
        }
        rect[0] = getPageLeft(page) + (left + rect[0]) * this.zoom;
        rect[1] = getTextTop(page) + (getBlockTop(page, item) + rect[1]) * this.zoom;
        for (int i = 2; i < rect.length; ++i) {
            rect[i] *= this.zoom;
        }
        return rect;
    }

    @Override
    public final float[] getCaretBounds(TextPosition position) {
        return getPositionRect(position, false, true);
    }

    @Override
    public final int getPositionOffset(TextPosition position) {
        return (int) (getPositionRect(position, false, false)[1] + this.scrollY);
    }

    @Override
    public final TextPosition getPositionAt(float x, float y) {
        LayoutState state = ensureLayout();
        int page = getPageAtY(y);
        XSectionProperties props = getPageSection(page);
        float localX = (x - getPageLeft(page)) / this.zoom - ColumnMetrics.getMarginTop(props);
        float localY = (y - getTextTop(page)) / this.zoom;
        Segment start = state.lines.get(page).get(0);
        Segment end = page + 1 < state.lines.size() ? state.lines.get(page + 1).get(0) : null;
        int last = end == null ? getSection().getBlockCount() - 1 : isBoundary(end) ? end.blockIndex : end.blockIndex - 1;
        TextPosition result = null;
        float top = 0.0F;
        for (int i = start.blockIndex; i <= last; ++i) {
            if (QWDrawUtils.hasContent(getSection().getBlock(i))) {
                continue;
            }
            ItemLayout item = getPageView(i);
            Segment from = Segment.clipStart(start, i, 0);
            Segment to = isBoundary(end) ? Segment.clipEnd(end, i, 0) : null;
            float height = partHeight(item, from, to);
            float itemX = item instanceof TableLayout2 ? localX - getTableOffset((TableLayout2) item, props, 0) : localX;
            result = TextPositionNode.createPositionFull(i, item, itemX, Math.max(0.0F, Math.min(localY - top, height))
                    + offsetOf(item, from), this, this.baseScale, from, to);
            if (localY < top + height) {
                break;
            }
            top += height;
        }
        return result != null ? result : new TextPosition(Math.max(0, start.blockIndex), 0);
    }

    @Override
    public final TextPosition getFirstVisiblePosition() {
        return getPositionAt(this.pageControl.getWidth() / 2.0F, 0.0F);
    }

    @Override
    public final XSectionProperties getSectionProperties(TextPosition position) {
        return ensureLayout().attributes.getSectionFor(position.getItemIdx(0));
    }

    // ---------------------------------------------------------------- changes

    @Override
    public final void onBlockChanged(XPOIBlock block, TextPosition position, XPOIBlock previous) {
        if (previous != null) {
            removeBlockView(previous);
        }
        if (block != null) {
            removeBlockView(block);
        }
        // In a cell the tables around the position are laid out again, as in reflow.
        if (position != null && position.isNested()) {
            if (block == null && previous instanceof XTable) {
                TextPositionNode.closeTables(position, getSection(), this);
            } else {
                TextPositionNode.releaseTables(position, getSection(), this);
            }
        }
        if (this.pageLayout != null) {
            this.pageLayout.valid = false;
        }
        this.pageControl.postInvalidate();
    }

    @Override
    public final void onSelectionRange(TextPosition start, TextPosition end) {
        this.pageControl.postInvalidate();
    }

    @Override
    public final void onAttached() {
        relayout(false);
    }

    /** Lays the pages out on the next use instead of keeping the current layout. */
    public final void setFirstLayout(boolean first) {
        this.firstLayout = first;
        if (first && this.pageLayout != null) {
            this.pageLayout.valid = false;
        }
    }

    // ---------------------------------------------------------------- scrolling and zoom

    @Override
    public final boolean isZoomable() {
        return true;
    }

    @Override
    public final int getMaxScroll() {
        ensureLayout();
        float bottom = this.pageTops.length == 0 ? 0.0F
                : this.pageTops[this.pageTops.length - 1] + getPageHeight(this.pageTops.length - 1) + PAGE_GAP;
        return Math.max(0, (int) (bottom * this.zoom) - this.pageControl.getHeight());
    }

    @Override
    public final int getContentWidth() {
        float width = 0.0F;
        for (int p = 0, n = getTotalPages(); p < n; ++p) {
            width = Math.max(width, getPageWidth(p));
        }
        return (int) (width * this.zoom);
    }

    @Override
    public final boolean scrollVertically(float delta) {
        float old = this.scrollY;
        // While the find bar shows over the pages' top, the first lines may come down below it.
        this.scrollY = Math.max(-getFindBarHeight(), Math.min(this.scrollY + delta, getMaxScroll()));
        return this.scrollY != old;
    }

    @Override
    public final void scrollBy(float delta) {
        scrollVertically(delta);
    }

    @Override
    public final int getCurrentY() {
        return (int) this.scrollY;
    }

    @Override
    public final int getScrollX() {
        return (int) this.scrollX;
    }

    @Override
    public final int getScrollYOffset() {
        return (int) this.scrollY;
    }

    public final void setHorizontalOffset(float offset) {
        this.scrollX = offset;
    }

    /** True when the pages are laid out for the current content. */
    public final boolean isLayoutValid() {
        return this.pageLayout != null && this.pageLayout.valid;
    }

    /** Scrolls so that the page stands at the top of the screen. */
    public final void scrollToPage(int page) {
        ensureLayout();
        if (page >= 0 && page < this.pageTops.length) {
            scrollVertically(getPageTop(page) - PAGE_GAP * this.zoom);
        }
    }

    /** Scrolls so that the position stands at the top of the screen. */
    public final void scrollToPosition(TextPosition position) {
        if (this.firstLayout || this.pageLayout == null) {
            this.pendingPosition = position;
            return;
        }
        scrollVertically(getPositionRect(position, false, false)[1] - PAGE_GAP * this.zoom);
    }

    @Override
    public final void ensureVisible(TextPosition position) {
        float[] rect = getPositionRect(position, false, true);
        float height = rect.length > 2 ? rect[2] : 0.0F;
        float top = getFindBarHeight();
        if (rect[1] < top) {
            scrollVertically(rect[1] - top);
        } else if (rect[1] + height > this.pageControl.getHeight()) {
            scrollVertically(rect[1] + height - this.pageControl.getHeight());
        }
        this.pageControl.postInvalidate();
    }

    @Override
    public final void setZoom(float newZoom) {
        // The page at the top of the screen stays there.
        float unitsY = this.scrollY / this.zoom;
        super.setZoom(newZoom);
        // A selected table's handles, placed for the old zoom, are placed again when next drawn.
        this.pageControl.getTableSelectionManager().clearIfActive();
        this.scrollY = unitsY * newZoom;
        scrollVertically(0.0F);
        this.pageControl.postInvalidate();
    }

    /** The index of the zoom level nearest to the current zoom. */
    public final int getZoomIndex() {
        float level = this.zoom * ZoomController.getMaxZoom() / ZoomController.getDefaultZoom();
        int index = 0;
        for (int i = 1; i < ZOOM_LEVELS.length; ++i) {
            if (Math.abs(ZOOM_LEVELS[i] - level) < Math.abs(ZOOM_LEVELS[index] - level)) {
                index = i;
            }
        }
        return index;
    }

    /** Zooms so that the first page on screen fills the width of the control, less margin on each side. */
    public final void zoomToWidth(float margin) {
        if (this.pageControl.getWidth() > 0 && getTotalPages() > 0) {
            this.scrollX = 0.0F;
            setZoom((this.pageControl.getWidth() - 2.0F * margin) / getPageWidth(getCurrentPage()));
        }
    }

    /** Handles the zoom messages: zoom in or out one level. */
    public final void handleMessage(Message msg) {
        int index = getZoomIndex();
        if (msg.what == MenuCallback.MSG_ZOOM_IN && index + 1 < ZOOM_LEVELS.length) {
            setZoom(ZOOM_LEVELS[index + 1] * ZoomController.getDefaultZoom() / ZoomController.getMaxZoom());
        } else if (msg.what == MenuCallback.MSG_ZOOM_OUT && index > 0) {
            setZoom(ZOOM_LEVELS[index - 1] * ZoomController.getDefaultZoom() / ZoomController.getMaxZoom());
        }
    }

    /** Shows the number of the page on screen and hides it again after a while. */
    public final void showPageIndicator() {
        this.pageIndicator.setText((getCurrentPage() + 1) + " / " + getTotalPages());
        this.pageIndicator.setVisibility(View.VISIBLE);
        if (this.hideIndicatorTask != null) {
            this.pageControl.removeCallbacks(this.hideIndicatorTask);
        }
        this.hideIndicatorTask = new HideCursorTask(this);
        this.pageControl.postDelayed(this.hideIndicatorTask, INDICATOR_DELAY);
    }

    // ---------------------------------------------------------------- drawing

    @Override
    public void onDraw(Canvas canvas, int width, int height, int offsetX, int offsetY) {
        super.onDraw(canvas, width, height, offsetX, offsetY);
        LayoutState state = ensureLayout();
        int first = getPageAtY(0.0F);
        int last = getPageAtY(this.pageControl.getHeight());
        // Pages are placed by their origin, so a selected table's handles, drawn after them, are
        // placed (and take taps) in the view's own coordinates.
        int save = canvas.save();
        canvas.scale(this.zoom, this.zoom);
        for (int page = first; page <= last && page < state.lines.size(); ++page) {
            drawPage(canvas, state, page, getPageLeft(page) / this.zoom, this.pageTops[page] - this.scrollY / this.zoom, true);
        }
        if (this.pageControl.getTableSelectionManager().active) {
            this.pageControl.getTableSelectionManager().draw(canvas);
        }
        canvas.restoreToCount(save);
    }

    /**
     * Draws a page for the page strip: the canvas is already scaled by scale, and the page is put
     * at pageStart (in scaled pixels) from the left edge.
     */
    public final void drawPageAt(Canvas canvas, int pageStart, int height, float scale, int page, DefaultColorStyle style) {
        LayoutState state = ensureLayout();
        if (page < 0 || page >= state.lines.size()) {
            return;
        }
        drawPage(canvas, state, page, pageStart / scale, 0.0F, false);
    }

    /** Draws the sheet of the page and its blocks with the origin at (left, top), in layout units. */
    private void drawPage(Canvas canvas, LayoutState state, int page, float left, float top, boolean selection) {
        this.pagePaint.setStyle(Paint.Style.FILL);
        this.pagePaint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + getPageWidth(page), top + getPageHeight(page), this.pagePaint);
        this.pagePaint.setStyle(Paint.Style.STROKE);
        this.pagePaint.setColor(Color.GRAY);
        canvas.drawRect(left, top, left + getPageWidth(page), top + getPageHeight(page), this.pagePaint);

        DrawVisitor visitor = new DrawVisitor(this);
        visitor.canvas = canvas;
        visitor.drawSelection = selection;
        visitor.originX = left;
        visitor.originY = top + ColumnMetrics.getMinHeight(getPageSection(page), null);
        for (int segment = 0; segment < state.lines.get(page).size(); ++segment) {
            state.traverse(visitor, page, segment);
        }
    }
}
