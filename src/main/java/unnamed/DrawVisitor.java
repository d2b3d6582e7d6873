/*
 * Paints each block of a line segment onto a canvas as LayoutState.traverse walks it. moveTo picks
 * the block's section and start point, visitCharacter or visitObject sets x and y and calls draw,
 * and end adds the drawn block's returned width to offsetX, so each following block starts that
 * much further along y. Callers must set canvas, originX, originY and drawSelection before
 * traversing, and getResult gives the accumulated offset.
 */
package unnamed;

import android.graphics.Canvas;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.XSectionProperties;

final class DrawVisitor extends LineVisitor
{
    float originY;
    float x;
    float originX;
    float y;
    float offsetX;
    boolean drawSelection;
    /**
     * Value returned by the last draw call; end adds it to offsetX.
     */
    float lastWidth;
    private PageLayoutView layout;
    Canvas canvas;
    XSectionProperties section;
    float startX;
    float startY;

    DrawVisitor(PageLayoutView viewIn)
    {
        this.offsetX = 0.0f;
        this.lastWidth = 0.0f;
        this.section = null;
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.layout = viewIn;
    }

    @Override
    public final Object getResult()
    {
        return Float.valueOf(this.offsetX);
    }

    @Override
    public final void end()
    {
        this.offsetX += this.lastWidth;
    }

    @Override
    public final void moveTo(int pageIn, int lineIn)
    {
        this.section = this.layout.ensureLayout().attributes.getSectionFor(pageIn);
        // startX is originX plus the section's ColumnMetrics.getMarginTop value, and startY stacks
        // blocks by the offset accumulated so far: with originY 10 and blocks of widths 20 and 30,
        // the third block starts at 60.
        this.startX = this.originX + ColumnMetrics.getMarginTop(this.section);
        this.startY = this.originY + this.offsetX;
    }

    @Override
    public final boolean visitCharacter(int pageIn, ParagraphLayout viewIn, LineLayout baseIn, Segment lineIn,
            Segment segIn)
    {
        this.x = this.startX;
        this.y = this.startY;
        draw(pageIn, viewIn, baseIn, lineIn, segIn);
        return true;
    }

    @Override
    public final boolean visitObject(int pageIn, TableLayout2 viewIn, Segment lineIn, Segment segIn, int rowIn)
    {
        // Tables are shifted right by the row-dependent offset from PageLayoutView.getTableOffset.
        this.x = this.startX + PageLayoutView.getTableOffset(viewIn, this.section, rowIn);
        this.y = this.startY;
        draw(pageIn, viewIn, null, lineIn, segIn);
        // Table handles are added only when this visitor draws selections, table selection is
        // active, and the selection's first item index is this block.
        if (this.drawSelection && this.layout.pageControl.getTableSelectionManager().active
                && this.layout.pageControl.getTableSelectionManager().position.getItemIdx(0) == pageIn)
        {
            this.layout.pageControl.getTableSelectionManager().addHandle(this.x, this.y, lineIn, segIn);
        }

        return true;
    }

    private void draw(int pageIn, ItemLayout viewIn, LineLayout baseIn, Segment lineIn, Segment segIn)
    {
        // Layers are painted in this order: content, search highlights, spell check, text
        // selection, then selection range, so each later layer covers the earlier ones.
        this.lastWidth = viewIn.draw(this.canvas, this.x, this.y, this.layout.pageControl.getPaint(),
                this.layout.pageControl.getColorScheme(), lineIn, segIn);

        if (Quickword.getInstance().getSearchController().highlighting)
        {
            Quickword.getInstance().getSearchController().drawHighlights(viewIn, pageIn, this.canvas, this.x, this.y,
                    this.layout.pageControl.getPaint(), lineIn, segIn);
        }

        // Annotations are the spell checker's underlines, which only paragraphs carry.
        if (viewIn instanceof ParagraphLayout)
        {
            Quickword.getInstance().getSpellChecker().drawSpellCheck(viewIn, this.x, this.y, this.canvas,
                    this.layout.pageControl.getPaint(), this.layout.pageControl.getScale(), lineIn, segIn);
        }

        // The overlay is the text selection of the selection handler.
        this.layout.pageControl.getTextSelectionHandler().drawSelection(viewIn, baseIn, pageIn, this.canvas, this.x, this.y,
                this.layout.pageControl.getPaint(), lineIn, segIn);

        // A selection range is drawn only on the block that holds its first endpoint.
        if (this.layout.pageControl.selectionRange != null
                && pageIn == this.layout.pageControl.selectionRange[0].getItemIdx(0))
        {
            QWDrawUtils.drawSelection(viewIn, this.layout.pageControl.selectionRange[0],
                    this.layout.pageControl.selectionRange[1], this.layout.pageControl, pageIn, this.canvas, this.x,
                    this.y, this.layout.pageControl.getPaint(), lineIn, segIn);
        }
    }
}
