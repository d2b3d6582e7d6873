/*
 * Resizes one table row by dragging its border handle; the handle's index is the row. The
 * constructor converts the row's measured height, and those of every row below it, into scaled
 * screen lengths: totalHeight for the dragged row and cumulative stops for snapping. onDrag moves
 * the handle vertically, snaps it to a nearby row edge and keeps the height from going negative.
 * onUp converts the result back to document units and, only when it differs from the stored
 * height, applies it in an undo transaction and rebuilds the manager's selection.
 */
package unnamed;

import android.view.MotionEvent;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.quickword.editors.TableSelection;

import org.apache.poi.xwpf.usermodel.XTable;

final class RowResizeTracker extends TouchTracker {

    private TableSelectionOverlay table;
    private float offset;
    private float minOffset;
    private float totalHeight;
    private float[] stops;

    RowResizeTracker(TableSelectionOverlay selectionOverlay, TableHandle rowBorderHandle) {
        super(selectionOverlay, rowBorderHandle);

        offset = 0.0f;
        // A zero minimum lets a row shrink to nothing but never below zero.
        minOffset = 0.0f;

        table = selectionOverlay;

        int row = rowBorderHandle.getIndex();
        TableLayout2 layout = TableSelectionOverlay.getTableLayout(selectionOverlay);

        // Layout height is divided by the table width, then multiplied by the page scale, the same
        // conversion used for every stop below.
        totalHeight = layout.getRow(row).getHeight() / layout.getTableWidth() * selectionOverlay.pageControl.getScale();
        // One entry for the dragged row's top edge plus one per row from it to the last; with 5
        // rows and row 3 this gives 3 entries.
        stops = new float[layout.getRows().size() - row + 1];
        stops[0] = 0;
        int i = 1;
        for (int r = row; r < layout.getRows().size(); r++) {
            stops[i] = layout.getRow(r).getHeight() / layout.getTableWidth() * selectionOverlay.pageControl.getScale() + stops[i - 1];
            i++;
        }
    }


    @Override
    public final void onDrag(float dx, float dy, MotionEvent e) {
        offset = dy;
        target.moveBy(0, offset);

        // snap to a nearby row boundary
        for (int i = 0; i < stops.length; i++) {
            // The first stop within handleSize of the dragged edge wins, and offset is corrected
            // onto it.
            float diff = stops[i] - (totalHeight + offset);
            if (Math.abs(diff) < TableSelectionOverlay.handleSize) {
                offset += diff;
                target.moveBy(0, offset);
                break;
            }
        }

        // The edge cannot rise above the row's top, so a drag past it leaves the row height at
        // zero.
        if (totalHeight + offset < minOffset) {
            offset = minOffset - totalHeight;
            target.moveBy(0, offset);
        }
        table.pageControl.postInvalidate();
    }

    @Override
    public final void onDown(MotionEvent event) {
        super.onDown(event);
        offset = 0;
    }

    @Override
    public final void onUp(MotionEvent event) {
        super.onUp(event);
        if (offset != 0 && table.startSelection != null) {
            int row = ((TableHandle) target).getIndex();
            TableLayout2 layout = TableSelectionOverlay.getTableLayout(table);

            // The height is rebuilt from the layout, not from totalHeight. For example, a layout
            // ratio of 30 plus offset 20 at scale 2 gives (30 + 10) * 20 = 800.
            int newHeight = (int) ((layout.getRow(row).getHeight() / layout.getTableWidth() + offset / table.pageControl.getScale()) * 20);
            TableSelectionManager manager = table.startSelection;
            XTable xTable = TextPositionNode.getTable(manager.position, manager.pageControl.getQuickword().getDocument());
            // An unchanged height opens no undo transaction and leaves the selection as it was.
            if (xTable.getRowHeight(row) != newHeight) {
                boolean wasActive = manager.isActive();
                TableSelection previous = manager.selection;
                if (manager.editState.isActive()) {
                    manager.editState.deactivate();
                }
                manager.reset();
                Quickword.getUndoRedoManager().openTransaction(manager.position);
                MVBaseEditor.applyRowHeight(xTable, row, newHeight, manager.position);
                manager.selectAt(manager.viewData.getCursorPosition());
                if (wasActive) {
                    manager.refreshHandles();
                }
                manager.updateSelection(null, previous);
                manager.pageControl.getDrawDelegate().refresh();
            }
        }
        // The whole displacement is passed, so zero clears the handle's drag offset.
        target.moveBy(0, 0);
    }
}
