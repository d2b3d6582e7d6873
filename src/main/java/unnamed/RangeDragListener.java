/*
 * Keeps a copy of the range being dragged or resized, along with its drag index, and asks the
 * sheet view to redraw. The DashedRectDrawer it creates, with this listener as owner, then
 * outlines that copy.
 */
package unnamed;

/**
 * Tracks the range being dragged so that a rectangle can be painted where the
 * range will be moved if users finish dragging.
 */
public final class RangeDragListener implements RangeSelectionListener {
    public SpreadsheetTouchController sheetView;
    public DashedRectDrawer dashedRectDrawer;
    private boolean dragging = false;
    public CellRange3 dragRange;
    public int dragIndex;
    public Bounds selectionTracker;

    public RangeDragListener(SpreadsheetTouchController sheetView) {
        super();
        this.sheetView = sheetView;
        dashedRectDrawer = new DashedRectDrawer();
        dashedRectDrawer.setOwner(this);
    }

    @Override
    public void onSelectionChanged(CellRange3 selection, int dragging) {
        // A selection change marks a drag in progress, which lets onRangeMoved clear dragRange and
        // so remove the outline.
        this.dragging = true;
        this.dragRange = new CellRange3(selection);
        this.dragIndex = dragging;
        sheetView.invalidate();
    }

    @Override
    public void onRangeMoved(CellRange3 range, CellRange3 target) {
        if (dragging) {
            dragRange = null;
        }
    }

    @Override
    public void onRangeResized(CellRange3 selection, int dragging) {
        // After a resize, dragging is false, so a following onRangeMoved keeps dragRange and its
        // outline.
        this.dragging = false;
        this.dragRange = new CellRange3(selection);
        this.dragIndex = dragging;
        sheetView.invalidate();
    }
}
