package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

final class ClipDrawer
    extends TableMeasureVisitor
{
    private TableLayout2 owner;
    Rect bounds = new Rect();
    Canvas canvas;
    DefaultColorStyle highlight;
    Paint paint;
    float offsetX;
    float offsetY;

    private ClipDrawer(TableLayout2 owner)
    {
        super(owner);
        this.owner = owner;
    }

    ClipDrawer(TableLayout2 owner, byte marker)
    {
        this(owner);
    }

    // Draws the row only if it intersects the clip bounds
    @Override
    protected final boolean visitCellAt(CellLayout visitedRow, int startIndex, int endIndex, float visitedOffsetX, float visitedOffsetY, Segment anchorBounds, Segment selectionBounds)
    {
        // Cell origin adds this drawer's offset, the owner table's offset and the visited offset,
        // e.g. 10 + 5 + 20 = 35.
        float cellLeft = offsetX + owner.offsetX + visitedOffsetX;
        float cellTop = offsetY + visitedOffsetY;
        // Strict comparisons keep a row whose edge just touches the clip; the cell's width and
        // spanHeight extend it right and down.
        if(!(cellLeft > bounds.right)
        && !(cellTop > bounds.bottom)
        && !(cellLeft + visitedRow.width < bounds.left)
        && !(cellTop + visitedRow.spanHeight < bounds.top))
        {
            visitedRow.draw(canvas, cellLeft, cellTop, paint, highlight, anchorBounds, selectionBounds);
        }
        // Always true, whether or not the row was drawn.
        return true;
    }
}
