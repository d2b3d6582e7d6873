/*
 * Places the overlay's handles as a TableMeasureVisitor reports measured rows through
 * onRowMeasured and cells through visitCellAt. Row callbacks position the row select and row
 * border handles, and, for a selection that is not full height, the add and remove handles at the
 * top and bottom edges of fully selected rows. Cell callbacks position column handles for the
 * cursor row and the start and end corner handles. For a full-height selection, they also place
 * the add and remove handles in the row containing pos. Every position is a layout coordinate
 * times scale, offset by the overlay bounds and padding.
 */
package unnamed;

final class TableHandleLayout extends TableMeasureVisitor {

    private TableSelectionOverlay owner;
    private TableLayout2 layout;
    private float scale;
    /**
     * Vertical position in layout units; with a full-height selection, only cells whose vertical
     * range contains it place the add and remove handles.
     */
    private float pos;
    /**
     * Per-row cell indices of the selection's start and end grid columns; they stay -1 until
     * onRowMeasured runs with hasSelection set.
     */
    private int firstIndex;
    private int lastIndex;
    private boolean hasSelection;

    TableHandleLayout(TableSelectionOverlay selectionOverlay, TableLayout2 measurer, TableLayout2 l, float s, float p) {
        super(measurer);

        firstIndex = lastIndex = -1;

        owner = selectionOverlay;
        layout = l;
        scale = s;
        pos = p;

        // Computed once; it decides whether the add and remove handles follow columns (true) or
        // full rows (false).
        hasSelection = TableSelectionOverlay.isFullHeightSelection(selectionOverlay, l.getTable());
    }

    /**
     * right is the column's scaled right edge and w its scaled width. Example: right 200, w 80,
     * handle width 20 gives bounds.left + getPadding() + 150, which centres the handle on the
     * column middle at 160.
     */
    private void positionHandles(int col, float right, float w) {
        ActionTarget rh = owner.columnSelectHandles.get(col);
        rh.setLocation(owner.bounds.left + TableSelectionOverlay.getPadding() + right - w / 2.0F - rh.getWidth() / 2.0F, owner.bounds.top - rh.getHeight());
        rh.visible = true;
        // The select handle is enabled only when the column is wider than the handle itself.
        rh.enabled = owner.model.isActive() && w > rh.getWidth();

        if (owner.pageControl.isInteractive()) {
            TableHandle ch = (TableHandle) owner.columnBorderHandles.get(col);
            // The border handle sits three handle heights above the table, centred on the column's
            // right edge. Its offset is set from the table's bottom.
            ch.setLocation(owner.bounds.left + TableSelectionOverlay.getPadding() + right - ch.getWidth() / 2.0F, owner.bounds.top - ch.getHeight() * 3.0F);
            ch.setOffset(owner.bounds.bottom - ch.getHeight());
            ((ActionTarget) ch).enabled = owner.model.isActive();
        }
    }

    @Override
    protected final boolean onRowMeasured(int row, float top, float height) {
        if (owner.pageControl.isInteractive()) {
            // Example: top 10, height 20, scale 2 gives bottom 60 and h 40, so the select handle
            // is centred at 40 below the top plus padding.
            float bottom = scale * (top + height);
            float h = height * scale;

            ActionTarget rowSelectHandle = owner.rowSelectHandles.get(row);
            rowSelectHandle.setLocation(owner.bounds.left - rowSelectHandle.getWidth(), owner.bounds.top + TableSelectionOverlay.getPadding() + bottom - h / 2.0F - rowSelectHandle.getHeight() / 2.0F);
            rowSelectHandle.visible = true;
            rowSelectHandle.enabled = owner.model.isActive() && h > rowSelectHandle.getHeight();

            if (owner.pageControl.isInteractive()) {
                TableHandle rowBorderHandle = (TableHandle) owner.rowBorderHandles.get(row);
                // The row border handle goes further left than the select handle, by half of
                // handleWidth plus its own width, centred on the row's lower edge.
                rowBorderHandle.setLocation(owner.bounds.left - rowSelectHandle.getWidth() - owner.handleWidth / 2.0F - rowBorderHandle.getWidth(),
                        owner.bounds.top + TableSelectionOverlay.getPadding() + bottom - rowBorderHandle.getHeight() / 2.0F);
                rowBorderHandle.setOffset(owner.bounds.right - rowBorderHandle.getWidth());
                ((ActionTarget) rowBorderHandle).enabled = owner.model.isActive();
            }
        }

        // The add handle is centred horizontally on the selection's first row's top edge, and the
        // remove handle on its last row's bottom edge.
        if (!hasSelection && (owner.model.selection.isFullRowSelected(layout.getTable(), row))) {

            if (row == owner.model.selection.getStartRow()) {
                owner.addCellHandle.setLocation((owner.bounds.left + owner.bounds.right) / 2.0F - owner.addCellHandle.getWidth() / 2.0F,
                        owner.bounds.top + TableSelectionOverlay.getPadding() + scale * top - owner.addColumnHandle.getHeight() / 2.0F);
                owner.addCellHandle.enabled = owner.model.isActive();
            }

            if (row == owner.model.selection.getEndRow()) {
                owner.removeHandle.setLocation((owner.bounds.left + owner.bounds.right) / 2.0F - owner.addCellHandle.getWidth() / 2.0F,
                        owner.bounds.top + TableSelectionOverlay.getPadding() + (top + height) * scale - owner.addColumnHandle.getHeight() / 2.0F);
                owner.removeHandle.enabled = owner.model.isActive();
            }
        }

        if (hasSelection) {
            // Grid columns are mapped to per-row cell indices, since merged cells make the two
            // differ; visitCellAt compares these with col.
            firstIndex = layout.getTable().getColumnIndexAt(owner.model.selection.getStartGrid(), row);
            lastIndex = layout.getTable().getColumnIndexAt(owner.model.selection.getEndGrid(), row);
        }

        return false;
    }

    @Override
    protected final boolean visitCellAt(CellLayout cell, int row, int col, float left, float top, Segment left2, Segment top2) {
        // Grid column range the cell covers, used for the corner-handle tests below.
        int startX = CellMergeUtils.getStartColumn(cell.properties), endX = CellMergeUtils.getEndColumn(cell.properties);

        // left is the cell's x offset and cell.width is passed as its width, so right is the cell's
        // right edge. Only cells in the cursor row place column handles.
        if (owner.pageControl.isInteractive() && row == owner.model.position.getParentRowIdx()) {
            positionHandles(col, (cell.width + left) * scale, cell.width * scale);
        } else if (owner.pageControl.isInteractive() && CellMergeUtils.isMerged(cell.properties)) {
            // a merged cell that reaches down into the current row also gets the column handles
            int[] mergeExtents = layout.findMergeEnd(row, col);
            // The first entry of findMergeEnd is used as the lowest row the merged cell reaches.
            final int rowDown = mergeExtents[0];

            // Only a merge starting above the cursor row and reaching down to it or beyond places
            // column handles.
            if (row < owner.model.position.getParentRowIdx() && rowDown >= owner.model.position.getParentRowIdx()) {
                positionHandles(col, (cell.width + left) * scale, cell.width * scale);
            }
        }

        // Only cells whose vertical range contains pos place the add handle, on the left edge of
        // the first selected column, and the remove handle, on the right edge of the last; both
        // are centred on the table's vertical middle.
        if (hasSelection && top <= pos && pos <= top + cell.height) {
            if (col == firstIndex) {
                owner.addCellHandle.setLocation(owner.bounds.left + TableSelectionOverlay.getPadding() + scale * left - owner.addCellHandle.getWidth() / 2.0F,
                        (owner.bounds.top + owner.bounds.bottom) / 2.0F - owner.addColumnHandle.getHeight() / 2.0F);
                owner.addCellHandle.enabled = owner.model.isActive();
            }
            if (col == lastIndex) {
                owner.removeHandle.setLocation(owner.bounds.left + TableSelectionOverlay.getPadding() + (cell.width + left) * scale - owner.addCellHandle.getWidth() / 2.0F,
                        (owner.bounds.top + owner.bounds.bottom) / 2.0F - owner.addColumnHandle.getHeight() / 2.0F);
                owner.removeHandle.enabled = owner.model.isActive();
            }
        }

        // The start handle is centred on the top-left corner of the cell whose left segment is a
        // start and which is the selection's top-left at this row and grid column.
        if (Segment.isStart(left2) && owner.model.selection.isTopLeft(row, startX)) {
            float sl = scale * left, st = scale * top;
            owner.startHandle.setLocation(sl + (owner.bounds.left + TableSelectionOverlay.getPadding()) - owner.startHandle.getWidth() / 2.0F,
                    st + (owner.bounds.top + TableSelectionOverlay.getPadding()) - owner.startHandle.getHeight() / 2.0F);
            // Corner handles are disabled while the text selection handler is active.
            owner.startHandle.enabled = !owner.pageControl.getTextSelectionHandler().isActive();
        }

        // The end handle is centred on the bottom-right corner of a cell whose top segment is an
        // end and which touches the selection's bottom edge.
        if (Segment.isEnd(top2) && owner.model.selection.touchesBottomEdge(row, startX, endX)) {
            float sl = scale * (left + cell.width), st = scale * (top + cell.height);
            owner.endHandle.setLocation(sl + (owner.bounds.left + TableSelectionOverlay.getPadding()) - owner.endHandle.getWidth() / 2.0F,
                    st + (owner.bounds.top + TableSelectionOverlay.getPadding()) - owner.endHandle.getHeight() / 2.0F);
            owner.endHandle.enabled = !owner.pageControl.getTextSelectionHandler().isActive();
        }

        return true;
    }
}
