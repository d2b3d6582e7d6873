/*
 * Fills each cell visited in a table walk with the overlay's translucent selection paint when the
 * selection covers that cell's merged column range, scaling layout coordinates and placing them
 * inside the overlay's frame.
 */
package unnamed;

import android.graphics.Canvas;

/**
* used for highlighting cells in the selection
*/
final class CellHighlighter extends TableMeasureVisitor
{

    private float scale;
    private Canvas canvas;
    private TableSelectionOverlay owner;

    CellHighlighter(TableSelectionOverlay owner, TableLayout2 layout, float scale, Canvas canvas)
    {
        super(layout);
        this.owner = owner;
        this.scale = scale;
        this.canvas = canvas;
    }

    @Override
    protected final boolean visitCellAt(CellLayout cell, int row, int column, float x, float y, Segment start, Segment end)
    {
    	    	
        int startCol = CellMergeUtils.getStartColumn(cell.properties);
        int endCol = CellMergeUtils.getEndColumn(cell.properties);
        // Tests the cell's merged start and end columns, not only the visited column, so a merged
        // cell is filled whole or not at all.
        if(owner.model.selection.coversRange(row, startCol, endCol))
        {    
        float l = x * scale;
        float t = y * scale;
        float r = scale * (cell.width + x);
        float b = scale * (cell.spanHeight + y);
        // Adding getPadding() cancels the 4 the overlay subtracted when building bounds. With
        // scale 2, bounds.left 16 and x 10, the left edge is 20 + 16 + 4 = 40, which is (10 + 10)
        // * 2.
        canvas.drawRect(l + (owner.bounds.left + TableSelectionOverlay.getPadding()), t + (owner.bounds.top + TableSelectionOverlay.getPadding()), r + (owner.bounds.left + TableSelectionOverlay.getPadding()), b + (owner.bounds.top + TableSelectionOverlay.getPadding()), TableSelectionOverlay.selectionPaint);
        }
        
        return true;
    }
}
