/*
 * Holds the document's search state and paints search hits over a laid-out item. Background search
 * and replace tasks replace searchResults and set the searching and replacing flags here, while
 * drawHighlights reads them on each draw. setHighlighting turns painting on and off, and clears
 * the results when switched off.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import java.util.Iterator;
import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class SearchController
{
    public boolean highlighting = false;
    /**
     * While true, drawHighlights paints nothing, because paragraph text is being replaced.
     */
    boolean replacing = false;
    private final int highlightColor = Quickword.getInstance().getResources().getColor(ResourceIds.getResourceId("QW_highlightAll"));
    private final int currentHighlightColor = Quickword.getInstance().getResources().getColor(ResourceIds.getResourceId("QW_highlightCurrent"));
    /**
     * SearchTask clears this in its finally block when it ends.
     */
    boolean searching = false;
    public SearchHits searchResults = new SearchHits();
    final PageControl pageControl;
    PageStateSource document;

    public SearchController(PageStateSource document, PageControl _docView)
    {
        pageControl = _docView;
        this.document = document;
    }

    /**
     * Position of the entry's first hit, not of its current one.
     */
    final TextPosition positionOf(ParagraphMatches entry)
    {
        return searchResults.positionOf(entry, 0);
    }

    final void scrollToCurrent()
    {
        // Null when there are no results; then neither the cursor nor the view moves.
        TextPosition pos = searchResults.getCurrentPosition();
        if (pos != null)
        {
            pageControl.getCursorController().setCursorPosition(pos);
            pageControl.showPosition(pos);
        }
    }

    /**
     * Paints a filled rectangle behind each hit in top-level item selectedRangeIdx, one rectangle
     * for each text line the hit spans, and gives the current hit its own color. oldBlock and
     * newBlock, when not null, narrow what is drawn: hits that compareAt places outside them are
     * skipped, and the resolved bounds limit which lines get painted.
     */
    public final void drawHighlights(ItemLayout layout, int selectedRangeIdx, Canvas canvas, float xOff, float yOff, Paint paint, Segment oldBlock, Segment newBlock)
    {

        if (!highlighting || replacing)
            return;
		
        List<ParagraphMatches> matches = searchResults.entriesAt(selectedRangeIdx);
        if (matches == null || matches.size() == 0)
            return;
		
        for (ParagraphMatches paragraphMatches : matches)
        {
            List<MatchRange> matchIds = paragraphMatches.matches;
            if (matchIds == null || matchIds.isEmpty())
                continue;

            Iterator<MatchRange> iter = matchIds.iterator();
            int idx = -1;
            while (iter.hasNext())
            {
                MatchRange match = iter.next();
                idx++;
                // o and f are the hit's start and end positions inside the paragraph.
                TextPosition o = new TextPosition(paragraphMatches.position, paragraphMatches.matches.get(idx).start);
                TextPosition f = new TextPosition(paragraphMatches.position, paragraphMatches.matches.get(idx).end);
                if ((oldBlock != null) && (TextPositionNode.compareAt(oldBlock, f, 0, layout) > 0))
                    continue;
                if ((newBlock != null) && (TextPositionNode.compareAt(newBlock, o, 0, layout) < 0))
                    continue;

                LineLayout line = pageControl.getDrawDelegate().getCursorRect(o);
                Segment tmpOldBlock[] = TextPositionNode.resolveBoundsLast(o, layout, oldBlock, newBlock);
                // When no bounds resolve, the hit is skipped.
                if (tmpOldBlock == null)
                {
                    continue;
                }
                // start and charCount limit the line range; a null segment leaves that side open,
                // at 0 or at line.getCharCount().
                int start = tmpOldBlock[0] != null ? line.getLineForOffset(tmpOldBlock[0].index) : 0;
                int charCount = tmpOldBlock[1] != null ? line.getLineForOffset(tmpOldBlock[1].index) : line.getCharCount();
                float boundsOffset[] = TextPositionNode.measureBounds(o, layout, oldBlock, newBlock);
                float x = xOff + boundsOffset[0];
                float y = (yOff + boundsOffset[1]);
                // Nested positions add the table's x offset, which requires layout to be a
                // TableLayout2 in that case.
                if (o.isNested())
                    x += ((TableLayout2) layout).getOffsetX();
                // Line tops are measured relative to the first allowed line, so y is offset from
                // there.
                float lineTop = line.getLineTop(start);
				
                int cur = line.getLineForOffset(match.start);
                int last = line.getLineForOffset(match.end);
                int from = cur;
                int to = last;
                // The first spanned line starts at the hit start and the last ends at the hit end;
                // lines in between run from their line start to the right edge that getLineBounds
                // gives.
                for (int i = from; i <= to; i++)
                {
                    if (i < start || i >= charCount)
                        continue;
                    RectF placeBounds = new RectF();
                    line.getLineBounds(i, placeBounds);
                    placeBounds.left = line.getCharX(i == cur ? match.start : line.getLineStart(i));
                    if (i == last)
                        placeBounds.right = line.getCharX(match.end);
					
                    // matchIndex alone is shared by all entries, so the entry must also be the
                    // current one.
                    int color = (searchResults.isCurrentMatchIndex(idx)) && searchResults.isCurrentEntry(paragraphMatches) ? currentHighlightColor : highlightColor;
                    QWDrawUtils.drawFilledRect((placeBounds.left + x), placeBounds.top + y - lineTop, placeBounds.width(), placeBounds.height(), canvas, paint, color);
                }
            }
        }
    }

    public final void setHighlighting(boolean _highlighting)
    {
        highlighting = _highlighting;
        // Turning highlighting off also drops all results and the current hit.
        if (!_highlighting)
        {
            pageControl.invalidate();
            searchResults.reset();
        } else {
            pageControl.invalidate();
        }
    }
}
