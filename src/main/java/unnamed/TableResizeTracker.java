/*
 * Scales a whole table by dragging its resize handle in both directions. The constructor records
 * the table's current scaled width and height, and minimums of 12.5 scaled units per grid column
 * and per row. onDrag moves the handle and clamps each axis to its minimum. onUp turns the new
 * size into ratios against the starting size and applies them with MVBaseEditor.scaleTable inside
 * an undo transaction. It then reselects the cursor position.
 */
package unnamed;

import android.view.MotionEvent;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;

import org.apache.poi.xwpf.usermodel.XTable;

final class TableResizeTracker extends TouchTracker {
    private TableSelectionOverlay table;
    private float startX;
    private float offsetX;
    private float startY;
    private float offsetY;
    private float minX;
    private float minY;

    public TableResizeTracker(TableSelectionOverlay selectionOverlay, ActionTarget handle) {
        super(selectionOverlay, handle);

        offsetX = offsetY = 0;
        table = selectionOverlay;

        float scale;
        // Interactive pages divide the measured size by the maximum zoom; otherwise the divisor is
        // 1.
        if (table.pageControl.isInteractive()) {
            scale = ZoomController.getMaxZoom();
        } else {
            scale = 1.0f;
        }
        final float charWidth = table.pageControl.getScale() * 12.5f;
        TableLayout2 ls = TableSelectionOverlay.getTableLayout(selectionOverlay);
        // startX and startY use the layout's getCharCount and getHeight values, times the page
        // scale, divided by the divisor above.
        startX = ls.getCharCount() * selectionOverlay.pageControl.getScale() / scale;
        startY = ls.getHeight() * selectionOverlay.pageControl.getScale() / scale;
        // Example: 4 grid columns at page scale 2 give a minimum width of 4 * 25 = 100.
        minX = ls.getTable().getGridColWidths().size() * charWidth;
        minY = ls.getRows().size() * charWidth;
    }

    @Override
    public final void onDrag(float dx, float dy, MotionEvent e) {
        offsetX = dx;
        offsetY = dy;
        // The handle first follows the raw deltas, then is moved again with any clamped values
        // below.
        target.moveBy(offsetX, offsetY);

        float newX = (startX + offsetX);
        float newY = (startY + offsetY);

        if (newX < minX) {
            offsetX = minX - startX;
        }

        if (newY < minY) {
            offsetY = minY - startY;
        }

        target.moveBy(offsetX, offsetY);

        table.pageControl.postInvalidate();
    }

    @Override
    public final void onDown(MotionEvent event) {
        super.onDown(event);
        offsetX = offsetY = 0;
    }

    @Override
    public final void onUp(MotionEvent event) {
        super.onUp(event);
        if (offsetX != 0 || offsetY != 0) {
            float endX = (startX + offsetX), endY = (startY + offsetY);
            // These ratios are the scale factors; for example, startX 200 and offsetX 50 give 1.25
            // horizontally.
            float snapX = endX / startX, snapY = endY / startY;

            // Without a manager, only the handle offset is cleared.
            if (table.startSelection != null) {
                TableSelectionManager manager = table.startSelection;
                boolean wasActive = manager.isActive();
                if (manager.editState.isActive()) {
                    manager.editState.deactivate();
                }
                manager.reset();
                XTable xTable = TextPositionNode.getTable(manager.position, manager.pageControl.getQuickword().getDocument());
                // A fresh layout of the table is built from the draw delegate and passed to
                // scaleTable alongside the table.
                TableLayout2 tableLayout = (TableLayout2) manager.pageControl.getDrawDelegate().layoutBlock(xTable, false, null, null);
                Quickword.getUndoRedoManager().openTransaction(manager.position);
                MVBaseEditor.scaleTable(xTable, tableLayout, snapX, snapY, manager.position);
                manager.selectAt(manager.viewData.getCursorPosition());
                if (wasActive) {
                    manager.refreshHandles();
                }
                manager.pageControl.getDrawDelegate().refresh();
            }
        }
        // The whole displacement is passed, so zero clears the handle's drag offset.
        target.moveBy(0, 0);
    }
}
