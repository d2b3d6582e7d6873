package unnamed;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Cell Range Drag points controller. Places the drag points around the
 * current range selection.
 */
public final class DragPointLayout implements TabSelectionListener {
    public DragPoint leftPoint;
    public DragPoint rightPoint;
    public DragPoint topPoint;
    public DragPoint bottomPoint;
    public DragPoint cornerPoint; // top-left corner of the selection
    public DragPoint selectPoint; // bottom-right corner of the selection
    public DragPoint autofillPoint;
    private SpreadsheetTouchController sheetView;
    /**
     * All zeros until the first layout, so refresh() always has a range to use.
     */
    private CellRange3 lastRange = new CellRange3(0, 0, 0, 0, 0);

    public DragPointLayout(SpreadsheetTouchController sheetView) {
        this.sheetView = sheetView;
        Quicksheet quicksheet = this.sheetView.getSheetEditorController().getQuicksheet();
        leftPoint = new LeftDragPoint();
        rightPoint = new RightEdgeHandle();
        topPoint = new TopEdgeHandle();
        bottomPoint = new BottomDragPoint();
        selectPoint = new SelectDragPoint(quicksheet);
        cornerPoint = new NoOpHandle(quicksheet);
        autofillPoint = new AutofillDragPoint(quicksheet);
    }

    /**
     * Updates the layout. Use if the range didn't actually change but the
     * viewport has been scrolled in some direction. Scrolling will change the
     * coordinates of the rect to draw.
     */
    public void refresh() {
        updateLayout(lastRange);
    }

    @Override
    public void onTabSelected(int id) {
    }

    @Override
    public void onRangeSelected(CellRange3 range) {
        updateLayout(range);
    }

    /**
     * Positions the drag points around the given range.
     *
     * @param range
     *            contains the range where to put the drag points. A copy of
     *            it is kept for {@link #refresh()}.
     */
    public void updateLayout(CellRange3 range) {
        // A copy, so later changes by the caller do not affect refresh().
        lastRange = new CellRange3(range);
        int svX = sheetView.getScrollX();
        int svY = sheetView.getScrollY();
        Rect rg; // final rectangle of drawing
        int firstRow = range.getFirstRow();
        int firstCol = range.getFirstCol();
        if (range.isSingleCell()) {
            rg = sheetView.cellRect(range.topLeftCell(), true);
        } else {
            // Normalized on a copy so that reversed ranges still give a rect with left <= right.
            CellRange3 normRange = range.copy().normalizeInPlace();
            CellRange3 visibleRange = sheetView.clampRange(normRange);
            int firstVisibleRow = visibleRange.getFirstRow();
            int firstVisibleCol = visibleRange.getFirstCol();
            // Plus one because the far edge is the start of the next row or column.
            int lastVisibleRow = visibleRange.getLastRow() + 1;
            int lastVisibleCol = visibleRange.getLastCol() + 1;
            int startX = sheetView.getColumnOffset(firstVisibleCol) - svX;
            int startY = sheetView.getRowOffset(firstVisibleRow) - svY;
            int stopX = sheetView.getColumnOffset(lastVisibleCol) - svX;
            int stopY = sheetView.getRowOffset(lastVisibleRow) - svY;
            // Modes 4 and 3 stretch the rect across the viewport along one axis. Any other mode
            // uses the range's own rect.
            if (sheetView.getSheetModel().selectionMode == 4) {
                // stretch the rectangle over the whole viewport height
                startY = 0;
                stopY = sheetView.getViewportHeight();
            } else if (sheetView.getSheetModel().selectionMode == 3) {
                // stretch the rectangle over the whole viewport width
                stopX = sheetView.getViewportWidth();
                startX = 0;
            }
            rg = new Rect(startX, startY, stopX, stopY);
        }
        // For multi-cell ranges this undoes the subtraction of svX and svY above. For a single
        // cell it shifts the rect from getCellRect.
        rg.offset(svX, svY);
        boolean isICS = DeviceUtils.isAutofillSupported();
        // Fixed 20 px position for the autofill point along the stretched axis in modes 4 and 3.
        int TEST_COL = 20;
        int TEST_ROW = 20;
        if (sheetView.getSheetModel().selectionMode == 4) {
            // Both side handles are centered vertically in the viewport, using leftPoint's height
            // for each.
            int y = (sheetView.getViewportHeight() - leftPoint.height) / 2;
            leftPoint.setX(rg.left);
            leftPoint.setY(y);
            rightPoint.setX(rg.right);
            rightPoint.setY(y);
            topPoint.hide();
            bottomPoint.hide();
            // The autofill point is shown only when DeviceUtils.isAutofillSupported() is true;
            // otherwise it is moved off-screen.
            if (isICS) {
                autofillPoint.setX(rg.right);
                autofillPoint.setY(TEST_ROW);
            } else {
                autofillPoint.hide();
            }
        } else if (sheetView.getSheetModel().selectionMode == 3) {
            int x = (sheetView.getViewportWidth() - leftPoint.width) / 2;
            leftPoint.hide();
            rightPoint.hide();
            topPoint.setX(x);
            topPoint.setY(rg.top);
            bottomPoint.setX(x);
            bottomPoint.setY(rg.bottom);
            if (isICS) {
                autofillPoint.setX(TEST_COL);
                autofillPoint.setY(rg.bottom);
            } else {
                autofillPoint.hide();
            }
        } else {
            // In this mode only the corner, select and autofill points are repositioned. The edge
            // points keep their last positions.
            cornerPoint.setX(rg.left);
            cornerPoint.setY(rg.top);
            this.selectPoint.setX(rg.right);
            this.selectPoint.setY(rg.bottom);
            int dx;
            // The offset is 40 dp, or 40 raw pixels without a context. At density 2.0 that is 80
            // px.
            if (sheetView.getActivity() == null) {
                dx = 40;
            } else {
                DisplayMetrics displayMetrics = sheetView.getActivity().getResources().getDisplayMetrics();
                dx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
            }
            // Capped at half the rect width; for example, width 100 turns 80 into 50.
            if (rg.width() < 2 * dx) {
                dx = rg.width() / 2;
            }
            // keep the autofill point from overlapping the select point
            if (dx < (selectPoint.width / 2 + autofillPoint.width / 2)) {
                // This minimum wins over the half-width cap, so on narrow ranges the autofill
                // point can sit left of rg.left.
                dx = selectPoint.width / 2 + autofillPoint.width / 2;
            }
            int v = rg.right - dx;
            if (isICS) {
                autofillPoint.setX(v);
                autofillPoint.setY(rg.bottom);
            } else {
                autofillPoint.hide();
            }
        }
    }
}
