/*
 * Lays the document out as one continuous column of top-level blocks, each measured at the
 * controller's layout width and stacked below a fixed 30-pixel gap. Blocks for which
 * QWDrawUtils.hasContent returns true are skipped in every walk. The scroll position is an anchor:
 * scrollState.blockIdx is the first block drawn and blockOffset its shift from the gap, and
 * getBlockTop, hitTestLine, onDraw and getMaxScroll walk block heights out from it. ensureVisible,
 * resetScrollTo and the PageScroller given scrollState move the anchor, while adjustIndent slides
 * tables sideways within clamped offsets.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;

public final class ReflowDrawDelegate extends BasePageView
{
    /**
     * Read while the object is built, after the superclass constructor has run; onDraw applies the
     * color scheme to it before each background fill.
     */
    private Paint         bgPaint     = this.pageControl.getPaint();
    private PageScroller  scrollHandler;
    /**
     * The anchor: blockIdx is the first block drawn, and blockOffset is added to the 30-pixel gap
     * to give its top. It is also handed to the PageScroller that scrollVertically delegates to.
     */
    private final ScrollPosition scrollState;
    /**
     * Reused on each draw for both the background fill and the clip.
     */
    private Rect          clipRect;
    
    public ReflowDrawDelegate(final Quickword controller, final PageControl pc) {
        super(controller, pc);
        this.scrollState = new ScrollPosition();
        this.clipRect = new Rect();
        this.scrollHandler = new PageScroller(pc, this, this.scrollState);
    }
    
    /**
     * Returns a block's top relative to the gap, starting from blockOffset. For an index at or
     * after the anchor it adds the heights of the blocks from the anchor up to that index; for an
     * index before it, it subtracts the heights from the block above the anchor down to and
     * including that index. For example, anchor 5 at offset -20, with blocks 5 and 6 being 100 and
     * 40 high, puts block 7 at 120, and a 50-high block 4 sits at -70. Callers add the gap.
     */
    private float getBlockTop(final int index) {
        float top;
        if (index < this.scrollState.blockIdx) {
            top = this.scrollState.blockOffset;
            for (int i = this.scrollState.blockIdx - 1; i >= 0; --i) {
                if (!QWDrawUtils.hasContent(super.pageControl.getDocument().getBlock(i))) {
                    top -= super.pageControl.getBlockHeight(i);
                    if (i == index) {
                        break;
                    }
                }
            }
        }
        else {
            top = this.scrollState.blockOffset;
            for (int j = this.scrollState.blockIdx; j < this.getPageCount(); ++j) {
                if (!QWDrawUtils.hasContent(super.pageControl.getDocument().getBlock(j))) {
                    final float height = super.pageControl.getBlockHeight(j);
                    if (j == index) {
                        break;
                    }
                    top += height;
                }
            }
        }
        return top;
    }
    
    // -1: the position starts above the view, 1: it ends below the view, 0: it fits
    private int needsPageBreak(final TextPosition textPosition) {
        int result = -1;
        // A position in a block before the anchor stays -1 without being measured.
        if (textPosition.getItemIdx(0) >= this.scrollState.blockIdx) {
            final float top = 30.0f + this.getBlockTop(textPosition.getItemIdx(0));
            final float[] measureAt = TextPositionNode.measureAt(textPosition, this.getSection(), this, false, false);
            // bottom adds both measureAt entries to the block top, so bottom - measureAt[2] below
            // is the position's upper edge.
            final float bottom = top + measureAt[1] + measureAt[2];
            // Returns -1 when the position's block is above the anchor or its top is above the
            // view (the find bar's bottom while the bar shows).
            if (!(bottom - measureAt[2] < this.getFindBarHeight())) {
                result = (bottom > super.pageControl.getHeight()) ? 1 : 0;
            }
        }
        return result;
    }
    
    /** The width blocks are laid out to: the controller's page width. */
    public final int getPageIndex(final int page) {
        return super.controller.getLayoutWidth();
    }
    
    public final int getWidthAt(final TextPosition textPosition) {
        int width;
        if (textPosition.isNested()) {
            // A nested position takes the enclosing cell's width, from the second entry
            // getCellAndFormat returns; any other position gets the page control's width.
            final CellLayout cellLayout = (CellLayout)TextPositionNode.getCellAndFormat(textPosition, this.getSection(), this)[1];
            super.pageControl.getZoom();
            width = cellLayout.getWidth();
        }
        else {
            width = super.pageControl.getWidth();
        }
        return width;
    }
    
    /**
     * Finds the block under view y and how far y lies below that block's top, walking from the
     * anchor at 30 + blockOffset. For example, with offset -10, blocks 100 and 50 high and y at
     * 120, the first bottom is 120 and not past y, but the second, 170, is, so the hit is the
     * second block at spacing 0. A height of -1 also stops the walk; with no pages SpacingBlock
     * keeps its defaults.
     */
    public final SpacingBlock hitTestLine(final float y) {
        final SpacingBlock spacingBlock = new SpacingBlock();
        final DocumentBlocks blocks = super.pageControl.getDocument();
        if (this.getPageCount() == 0) {
            return spacingBlock;
        }
        float bottom = 30.0f + this.scrollState.blockOffset;
        boolean found = false;
        for (int i = this.scrollState.blockIdx; i < blocks.getBlockCount(); ++i) {
            final XPOIBlock block = blocks.getBlock(i);
            if (!QWDrawUtils.hasContent(block)) {
                final float height = super.pageControl.getBlockHeight(i);
                bottom += height;
                if (bottom > y || height == -1.0f) {
                    spacingBlock.blockIdx = i;
                    spacingBlock.spacing = y - (bottom - height);
                    found = true;
                    break;
                }
            }
        }
        // When y is below every block, the hit goes to the last block, one unit above its measured
        // bottom.
        if (!found && bottom < y) {
            final float lastHeight = this.getPageView(blocks.getBlockCount() - 1).measure(this.getPageIndex(0), false, super.zoom);
            spacingBlock.blockIdx = blocks.getBlockCount() - 1;
            spacingBlock.spacing = lastHeight - 1.0f;
        }
        return spacingBlock;
    }
    
    @Override
    public final LineLayout getCursorRect(final TextPosition textPosition) {
        // Lays the block out at the drawing width first, so the base class reads an up-to-date
        // layout.
        this.getPageView(textPosition.getItemIdx(0)).measure(this.getPageIndex(textPosition.getItemIdx(0)), false, super.pageControl.getZoom());
        return super.getCursorRect(textPosition);
    }
    
    @Override
    public final TextPosition getFirstVisiblePosition() {
        return super.pageControl.getPositionAt(this.scrollState.blockIdx);
    }
    
    @Override
    public final TextPosition getPositionAt(final float x, final float y) {
        final SpacingBlock hitTestLine = this.hitTestLine(y);
        TextPosition createPosition = null;
        // Returns null when the hit block is outside 0 to getPageCount() - 1; for a table, x is
        // made relative to its sideways offset before the position is built.
        if (hitTestLine.blockIdx >= 0 && hitTestLine.blockIdx <= this.getPageCount() - 1) {
            final ItemLayout pageView = this.getPageView(hitTestLine.blockIdx);
            float localX = x;
            if (pageView instanceof TableLayout2) {
                localX = x - ((TableLayout2)pageView).getOffsetX();
            }
            createPosition = TextPositionNode.createPosition(hitTestLine.blockIdx, pageView, localX, hitTestLine.spacing, super.pageControl.getZoom());
        }
        return createPosition;
    }
    
    @Override
    public final XSectionProperties getSectionProperties(final TextPosition position) {
        // Rebuilt on every call, then looked up by the position's top-level block index.
        final SectionTable sectionTable = new SectionTable();
        this.buildSectionTable(sectionTable);
        return sectionTable.getSectionFor(position.getItemIdx(0));
    }
    
    @Override
    public final void setZoom(final float scale) {
        // onDraw scales by the page control's zoom instead, and isZoomable returns false.
        throw new RuntimeException("setZoom invoked for ReflowDrawDelegate!!");
    }
    
    /**
     * Pulls tables that were scrolled left back, so that their right edge is not left of width:
     * the offset becomes min(width - getCharCount(), 0). For example, extent 900 at offset -500
     * with width 600 has its edge at 400, so the offset becomes -300 and the edge lands at 600.
     */
    public final void shiftNegativeBlocks(final int width) {
        final DocumentBlocks blocks = super.pageControl.getDocument();
        for (int i = 0; i < blocks.getBlockCount(); ++i) {
            final XPOIBlock block = blocks.getBlock(i);
            if (!QWDrawUtils.hasContent(block)) {
                final ItemLayout blockView = this.layoutBlock(block, false, null, null);
                if (blockView instanceof TableLayout2) {
                    final TableLayout2 tableLayout2 = (TableLayout2)blockView;
                    if (tableLayout2.getOffsetX() < 0.0f && tableLayout2.getCharCount() + tableLayout2.getOffsetX() < width) {
                        tableLayout2.setOffsetX((float)Math.min(width - tableLayout2.getCharCount(), 0));
                    }
                }
            }
        }
    }
    
    // Moves a table block horizontally, keeping its offset within the visible range
    public final void adjustIndent(final int index, final float delta) {
        // -1 means no block, and non-table blocks are left alone.
        if (index != -1) {
            final ItemLayout pageView = this.getPageView(index);
            if (pageView instanceof TableLayout2) {
                final TableLayout2 tableLayout2 = (TableLayout2)pageView;
                // The requested offset before clamping; getCharCount() serves as the table's
                // width, as in shiftNegativeBlocks.
                final float offset = tableLayout2.getOffsetX() + delta;
                float extent = tableLayout2.getCharCount();
                float dragShift = 0.0f;
                // While this table is being dragged with position.getLevelCount() equal to 2, it may move 50
                // units right and its extent grows by 50.
                if (super.pageControl.getTableSelectionManager().active && super.pageControl.getTableSelectionManager().position.getItemIdx(0) == index && super.pageControl.getTableSelectionManager().position.getLevelCount() == 2) {
                    dragShift = -50.0f;
                    extent += 50.0f;
                }
                final float maxOffset = -dragShift;
                // Allowed range is [minOffset, maxOffset]. Example: extent 900,
                // controller.getLayoutWidth() 600: min -300, max 0 (50 while dragging). The max
                // check comes last, so it wins if the two conflict.
                final float minOffset = (super.controller.getLayoutWidth() >= extent) ? 0.0f : -(extent - super.controller.getLayoutWidth());
                float clamped = offset;
                if (offset < minOffset) {
                    clamped = minOffset;
                }
                if (clamped > maxOffset) {
                    clamped = maxOffset;
                }
                tableLayout2.setOffsetX(clamped);
            }
        }
    }
    
    @Override
    public final void onDraw(final Canvas canvas, final int width, final int height, final int offsetX, final int offsetY) {
        super.onDraw(canvas, width, height, offsetX, offsetY);
        // When layoutEnabled is false, only the base class draws.
        if (layoutEnabled) {
            if (super.cursorPosition != null) {
                // A pending cursorPosition has its tables closed once, on the next draw, and is
                // then cleared.
                TextPositionNode.closeTables(super.cursorPosition, super.pageControl.getDocument(), this);
                super.cursorPosition = null;
            }
            super.pageControl.getColorScheme().applyColor(this.bgPaint);
            this.clipRect.set(0, 0, super.pageControl.getWidth(), super.pageControl.getHeight());
            // Fills the view with the scheme's background color, then clips all later drawing to
            // the view.
            canvas.drawRect(this.clipRect, this.bgPaint);
            canvas.clipRect(this.clipRect);
            // Zoomed away from the default zoom, the text is scaled by the ratio of the two.
            if (super.pageControl.getZoom() != ZoomController.getDefaultZoom()) {
                final float scale = super.pageControl.getZoom() / ZoomController.getDefaultZoom();
                canvas.scale(scale, scale);
            }
            final DocumentBlocks blocks = super.pageControl.getDocument();
            float top = 30.0f + this.scrollState.blockOffset;
            // Blocks are drawn from the anchor down while top has not passed the height argument;
            // each is measured so that top advances by its height.
            for (int i = this.scrollState.blockIdx; i < blocks.getBlockCount() && top <= height; ++i) {
                final XPOIBlock block = blocks.getBlock(i);
                if (!QWDrawUtils.hasContent(block)) {
                    final ItemLayout blockView = this.layoutBlock(block, false, null, null);
                    final int margin = width - DocumentFormatUtils.scaleTo75Percent(width);
                    super.pageControl.getZoom();
                    int blockLeft = 0;
                    // blockLeft starts at 0 and is capped at width - margin, where margin is width
                    // minus DocumentFormatUtils.scaleTo75Percent(width); the left padding is then
                    // added.
                    if (blockLeft >= width - margin) {
                        blockLeft = width - margin;
                    }
                    final int left = blockLeft + super.pageControl.getPaddingLeft();
                    // Only paragraph layouts supply a line layout to the selection drawer; other
                    // blocks pass null.
                    final LineLayout layoutForWidth = (blockView instanceof ParagraphLayout) ? ((ParagraphLayout)blockView).getLayoutForWidth(this.getPageIndex(i), super.pageControl.getZoom()) : null;
                    final float blockHeight = blockView.measure(this.getPageIndex(i), false, super.pageControl.getZoom());
                    blockView.draw(canvas, left, top, super.pageControl.getPaint(), super.pageControl.getColorScheme(), null, null);
                    // Overlays are drawn after the block itself, in order: search highlights, text
                    // selection, selectionRange on its start block only, spell check, then the
                    // table handle.
                    if (Quickword.getInstance().getSearchController().highlighting) {
                        Quickword.getInstance().getSearchController().drawHighlights(blockView, i, canvas, left, top, super.pageControl.getPaint(), null, null);
                    }
                    super.pageControl.getTextSelectionHandler().drawSelection(blockView, layoutForWidth, i, canvas, left, top, super.pageControl.getPaint(), null, null);
                    if (super.pageControl.selectionRange != null && i == super.pageControl.selectionRange[0].getItemIdx(0)) {
                        QWDrawUtils.drawSelection(blockView, super.pageControl.selectionRange[0], super.pageControl.selectionRange[1], super.pageControl, i, canvas, left, top, super.pageControl.getPaint(), null, null);
                    }
                    Quickword.getInstance().getSpellChecker().drawSpellCheck(blockView, left, top, canvas, super.pageControl.getPaint(), super.pageControl.getZoom(), null, null);
                    if (super.pageControl.getTableSelectionManager().active && super.pageControl.getTableSelectionManager().position.getItemIdx(0) == i) {
                        // The selected table's handle is placed at its sideways offset; the cast
                        // expects the selected block to be a table.
                        final TableLayout2 tableLayout2 = (TableLayout2)blockView;
                        super.pageControl.getTableSelectionManager().addHandle(left + tableLayout2.getOffsetX(), top, null, null);
                    }
                    top += blockHeight;
                }
            }
            // The cursor, selection handles and table selection are drawn last, above all blocks.
            super.pageControl.getCursorController().draw(canvas);
            super.pageControl.getTextSelectionHandler().draw(canvas, super.pageControl.getColorScheme());
            if (super.pageControl.getTableSelectionManager().active) {
                super.pageControl.getTableSelectionManager().draw(canvas);
            }
        }
    }
    
    @Override
    public final void onBlockChanged(final XPOIBlock newBlock, final TextPosition textPosition, final XPOIBlock oldBlock) {
        final DocumentBlocks section = this.getSection();
        if (oldBlock != null) {
            this.removeBlockView(oldBlock);
        }
        // For nested positions, deleting a table closes the tables along the position; any other
        // change releases them.
        if (textPosition.isNested()) {
            if (newBlock == null && oldBlock instanceof XTable) {
                TextPositionNode.closeTables(textPosition, section, this);
            }
            else {
                TextPositionNode.releaseTables(textPosition, section, this);
            }
        }
        if (newBlock != null) {
            // These are exact class checks, so subclasses of XParagraph or XTable fall through; a
            // new table gets a fresh table layout cached for it.
            if (newBlock.getClass() == XParagraph.class) {
                if (!QWDrawUtils.hasContent(newBlock)) {
                    TextPositionNode.getCellBlock(textPosition, section, this);
                }
            }
            else if (newBlock.getClass() == XTable.class && !QWDrawUtils.hasContent(newBlock)) {
                this.setBlockView(newBlock, QWDrawUtils.createTableItem((XTable)newBlock, super.controller, section, this));
            }
        }
        else if (oldBlock instanceof XTable && super.cursorPosition != null && TextPositionNode.isSameCell(super.cursorPosition, textPosition)) {
            super.cursorPosition = null;
        }
    }
    
    @Override
    public final void ensureVisible(final TextPosition textPosition) {
        boolean visible = true;
        final LineLayout cursorRect = this.getCursorRect(textPosition);
        final float[] charBounds = this.getCharBounds(textPosition);
        final int line = cursorRect.getLineForOffset(textPosition.getCursorPos());
        final RectF rectF = new RectF();
        cursorRect.getLineBounds(line, rectF);
        // top and bottom are the caret line's edges, offset by the y of the char bounds.
        final float top = charBounds[1] + rectF.top;
        final float bottom = charBounds[1] + rectF.bottom;
        if (textPosition.isNested()) {
            final TableLayout2 tableLayout2 = (TableLayout2)this.getPageView(textPosition.getItemIdx(0));
            final float offsetX = tableLayout2.getOffsetX();
            final float x = charBounds[0] + (int)cursorRect.getCharX(textPosition.getCursorPos()) + offsetX;
            // For a nested caret, x includes the table's sideways offset, and the caret counts as
            // visible only strictly between 0 and the view width.
            if (!(0.0f < x) || !(x < super.pageControl.getWidth())) {
                visible = false;
            }
            if (!visible) {
                // Shifting by -x moves the caret to x 0. For example, with a table 900 wide,
                // layout width 600, offset -100 and the caret at 700: -100 - 700 + 900 = 100 is
                // under 600, so shift becomes 600 - 900 + 100 = -200 and the offset goes to -300;
                // adjustIndent then clamps it.
                float shift = -x;
                // For a table wider than the layout width, the shift is reduced so the table's
                // right edge stops at controller.getLayoutWidth().
                if (tableLayout2.getCharCount() > super.controller.getLayoutWidth() && tableLayout2.getOffsetX() + shift + tableLayout2.getCharCount() < super.controller.getLayoutWidth()) {
                    shift = super.controller.getLayoutWidth() - tableLayout2.getCharCount() - tableLayout2.getOffsetX();
                }
                this.adjustIndent(textPosition.getItemIdx(0), shift);
            }
        }
        int dialogHeight = 0;
        if (Quickword.getInstance().isReadOnly()) {
            // In read-only mode, the pending dialog's decor view height is reserved at the top.
            dialogHeight = Quickword.getInstance().getPendingDialog().getWindow().getDecorView().getHeight();
        }
        if (top < dialogHeight) {
            // A line above that band sets blockOffset to the band's height; the steps below may
            // overwrite it.
            this.scrollState.blockOffset = (float)dialogHeight;
        }
        final int needsPageBreak = this.needsPageBreak(textPosition);
        if (needsPageBreak != 0) {
            final int toolbarHeight = (super.pageControl.getFloatingToolbar() != null && super.pageControl.getFloatingToolbar().isShown()) ? super.pageControl.getFloatingToolbar().getHeight() : 0;
            // A showing floating toolbar takes its height off the usable space; with no space
            // left, nothing scrolls.
            final int visibleHeight = super.pageControl.getHeight() - toolbarHeight;
            if (visibleHeight <= 0) {
                return;
            }
            if (needsPageBreak != -1) {
                final int itemIdx = textPosition.getItemIdx(0);
                float span = -super.pageControl.getBlockHeight(textPosition.getItemIdx(0));
                // For a caret below the view, first walks back from the caret's block, with span
                // summing the heights of the blocks from first up to but excluding the caret's
                // block, until span + bottom passes visibleHeight - 30. For example, with
                // visibleHeight 800, bottom 120 and blocks 9 and 8 being 400 and 500 high, span
                // goes 0, 400, 900, so block 8 becomes the anchor with offset 800 - 30 - 1020 =
                // -250.
                int first = textPosition.getItemIdx(0);
                while (true) {
                    // Ran past the first block: the first block becomes the anchor, span being the height above the caret's block.
                    if (first < 0) {
                        first = 0;
                        break;
                    }
                    span += super.pageControl.getBlockHeight(first);
                    if (span + bottom > visibleHeight - 30.0f) {
                        break;
                    }
                    --first;
                }
                this.scrollState.blockIdx = first;
                // The anchor's drawn top, 30 + blockOffset, ends up span + bottom above
                // visibleHeight.
                this.scrollState.blockOffset = visibleHeight - 30.0f - (span + bottom);
            }
            else {
                // For a caret above the view, the caret's block becomes the anchor, shifted up by
                // the line's top, or by visibleHeight - bottom when the line is taller than the
                // space. For example, top 40 with no dialog or find bar gives blockOffset -70, a
                // drawn block top of -40.
                float offset = -top;
                if (rectF.height() > visibleHeight) {
                    offset = visibleHeight - bottom;
                }
                this.scrollState.blockIdx = textPosition.getItemIdx(0);
                this.scrollState.blockOffset = offset - 30.0f + dialogHeight + this.getFindBarHeight();
            }
        }
    }
    
    @Override
    public final void onSelectionRange(final TextPosition start, final TextPosition end) {
        final int first = this.scrollState.blockIdx;
        // An anchor at or before the start block shows the start, and an anchor at or past the end
        // block shows the end; otherwise nothing moves.
        if (first <= start.getItemIdx(0)) {
            super.pageControl.showPosition(start);
        }
        else if (first >= end.getItemIdx(0)) {
            super.pageControl.showPosition(end);
        }
    }
    
    public final boolean isLayoutReady() {
        return super.blockViews != null && this.getPageCount() > 0;
    }
    
    @Override
    public final boolean scrollVertically(final float delta) {
        return this.scrollHandler.scrollBy(delta);
    }

    @Override
    public final void scrollBy(final float delta) {
        // The scroll handler's result is dropped.
        this.scrollVertically(delta);
    }
    
    public final int getScrollIndex() {
        return this.scrollHandler.getScrollPosition().blockIdx;
    }
    
    /** Moves the first table on screen sideways by the horizontal scroll delta. */
    public final void onScroll(final float delta) {
        // Runs only when DocumentFormatUtils.isSupported() is false and block views exist; it
        // stops after the first table at or below the anchor, moving it by -delta.
        if (!DocumentFormatUtils.isSupported() && super.blockViews != null) {
            final DocumentBlocks blocks = super.pageControl.getDocument();
            for (int i = this.scrollState.blockIdx; i < blocks.getBlockCount(); ++i) {
                if (!QWDrawUtils.hasContent(blocks.getBlock(i)) && this.getPageView(i) instanceof TableLayout2) {
                    this.adjustIndent(i, -delta);
                    return;
                }
            }
        }
    }
    
    public final void resetScrollTo(final TextPosition textPosition) {
        // The position's block becomes the anchor, with its top right at the 30-pixel gap.
        this.scrollState.blockIdx = textPosition.getItemIdx(0);
        this.scrollState.blockOffset = 0.0f;
    }
    
    @Override
    public final float[] getCaretBounds(final TextPosition textPosition) {
        // Starts from the position's rectangle, then replaces its top and height with values from
        // the cursor style's font; with no line layout or font, the rectangle is returned
        // unchanged.
        final float[] positionBounds = this.getPositionRect(textPosition, false, true);
        final CharacterFormat style = Quickword.getInstance().getPageControl().getCursorController().getStyleAtCursor();
        final FontDescriptor font = FontDescriptor.forName(FontNameResolver.resolve(IoUtils.appendStyleSuffix(style.getFontName(), style.getBold(), style.getItalic())));
        final LineLayout cursorRect = this.getCursorRect(textPosition);
        if (cursorRect == null || font == null) {
            return positionBounds;
        }
        // The distance from the caret line's top to its baseline, so top becomes the baseline's y.
        final float lineHeight = cursorRect.getLineBaseline(cursorRect.getLineForOffset(textPosition.getCursorPos())) - cursorRect.getLineTop(cursorRect.getLineForOffset(textPosition.getCursorPos()));
        float top = positionBounds[1] + lineHeight;
        // Font metrics are taken relative to ascent and scaled by font size, this view's zoom and
        // the line layout's zoom; the cast makes the division floating-point. For example, descent
        // 200, ascent 800, size 12 and both zooms 1 give 3, and a lineGap of 40 gives 0.6, so
        // height is 2.4.
        float descent = (float)font.descent / font.ascent * style.getFontSize() * super.zoom * cursorRect.getZoom();
        float gap = (float)font.lineGap / font.ascent * style.getFontSize() * super.zoom;
        gap *= cursorRect.getZoom();
        float height = descent - gap;
        // Highlighted text halves height and descent and lifts top by the gap; superscript halves
        // the height again.
        if (style.getHighlight() != null && style.getHighlight()) {
            height /= 2.0f;
            top -= gap;
            descent /= 2.0f;
        }
        if (style.getSuperscript() != null && style.getSuperscript()) {
            height /= 2.0f;
        }
        positionBounds[2] = height;
        // The third entry becomes the height, and the second the baseline minus the descent.
        positionBounds[1] = top - descent;
        return positionBounds;
    }
    
    @Override
    public final float[] getPositionRect(final TextPosition position, final boolean plusSpace, final boolean inclusive) {
        final int paddingLeft = super.pageControl.getPaddingLeft();
        // A nested position starts at the table's sideways offset plus the left padding.
        final int left = position.isNested() ? ((int)(((TableLayout2)this.getPageView(position.getItemIdx(0))).getOffsetX() + paddingLeft)) : paddingLeft;
        final float top = this.getBlockTop(position.getItemIdx(0)) + 30.0f;
        final float[] measureAt = TextPositionNode.measureAt(position, this.getSection(), this, plusSpace, inclusive);
        // The array from measureAt is returned, shifted by the block's left and top.
        measureAt[0] += left;
        measureAt[1] += top;
        return measureAt;
    }
    
    public final int getPagesPerScreen() {
        int pages = 1;
        if (this.getPageCount() > 0) {
            // The integer height divided by the block count, at least 1: a height of 1000 with 300
            // blocks gives 3, and with 2000 blocks the 0 becomes 1.
            pages = super.pageControl.getHeight() / this.getPageCount();
        }
        int result = pages;
        if (pages == 0) {
            result = 1;
        }
        return result;
    }
    
    public final int getTotalPages() {
        return this.getPageCount();
    }
    
    public final void clearBlockViews() {
        super.blockViews.clear();
    }
    
    public final int getHorizontalOffset() {
        return 0;
    }
    
    public final void flushPendingTables() {
        // Drops every cached view, lays all blocks of the section out again into a map, then
        // caches each entry by its block.
        super.blockViews.clear();
        final DocumentBlocks section = this.getSection();
        final HashMap<XPOIBlock, ItemLayout> layouts = new HashMap<XPOIBlock, ItemLayout>();
        DocumentFormatUtils.layoutBlocks(layouts, Quickword.getInstance(), section, this);
        final Iterator<Map.Entry<XPOIBlock, ItemLayout>> iterator = layouts.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<XPOIBlock, ItemLayout> entry = iterator.next();
            this.setBlockView(entry.getKey(), entry.getValue());
        }
    }
    
    public final int getFirstPage() {
        return 0;
    }

    // ---- the rest of the layout interface: in reflow each top-level block counts as a page

    /** Top of the block in view pixels. */
    @Override
    public final int getPageTop(final int page) {
        return (int) (30.0f + this.getBlockTop(page));
    }

    @Override
    public final int getPositionOffset(final TextPosition position) {
        // The second entry is the position's top in view pixels, truncated.
        return (int) this.getPositionRect(position, false, false)[1];
    }

    @Override
    public final boolean isZoomable() {
        return false;
    }

    /** Distance of the anchor block's top above the screen top, in view pixels. */
    @Override
    public final int getCurrentY() {
        return (int) -this.scrollState.blockOffset;
    }

    @Override
    public final int getScrollYOffset() {
        return this.getCurrentY();
    }

    @Override
    public final int getScrollX() {
        return this.getHorizontalOffset();
    }

    /** Text is fitted to the view, so the content is as wide as the view. */
    @Override
    public final int getContentWidth() {
        return super.pageControl.getWidth();
    }

    /** How far the blocks below the anchor reach past the bottom of the view. */
    @Override
    public final int getMaxScroll() {
        float bottom = 30.0f + this.scrollState.blockOffset;
        final DocumentBlocks blocks = super.pageControl.getDocument();
        for (int i = this.scrollState.blockIdx; i < blocks.getBlockCount(); ++i) {
            if (!QWDrawUtils.hasContent(blocks.getBlock(i))) {
                bottom += super.pageControl.getBlockHeight(i);
            }
        }
        // For example, offset -100 and blocks totalling 1500 in a 1000-high view give a bottom of
        // 1430, so the result is 430; content ending inside the view gives 0.
        return Math.max(0, (int) bottom - super.pageControl.getHeight());
    }

    /** Redraws once the view has become the page control's layout (its blocks are laid out by then). */
    @Override
    public final void onAttached() {
        super.pageControl.postInvalidate();
    }
}
