/*
 * Extends a table cell selection while one of its two corner handles is dragged. The constructor
 * fixes the opposite corner as the anchor and caches the table. Each drag event hit-tests the
 * touch point and works only when TextPositionNode.isSameCell accepts the hit against the model
 * position. It then rejects moves that would cross the anchor, builds a selection from the anchor
 * to the hit, and, if that differs from the current one, passes it to the overlay's endSelection
 * manager, repositions the handles and redraws the page.
 */
package unnamed;

import android.view.MotionEvent;

import com.qo.android.quickword.editors.TableSelection;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;

final class CellSelectionTracker extends TouchTracker {

    private TableSelectionOverlay table;
    /**
     * Computed once in the constructor and never moved during the drag, so every new selection
     * spans from this fixed corner to the finger.
     */
    private TextPosition anchor;
    private XTable xTable;

    public CellSelectionTracker(TableSelectionOverlay selectionOverlay, ActionTarget handle) {
        super(selectionOverlay, handle);

        table = selectionOverlay;
        // the corner opposite the dragged handle stays fixed
        anchor = handle == selectionOverlay.startHandle
                ? selectionOverlay.model.selection.getBottomRightPosition(selectionOverlay.getXTable())
                : selectionOverlay.model.selection.getTopLeftPosition(selectionOverlay.getXTable());
        xTable = selectionOverlay.getXTable();
    }

    @Override
    public final void onDrag(float dx, float dy, MotionEvent e) {
        // A null hit means the touch is not over text, and the event is ignored.
        TextPosition hit = TextPositionNode.hitTest(e.getX(), e.getY(), table.pageControl);
        if (hit != null && TextPositionNode.isSameCell(hit, table.model.position)) {

            // For the end handle, a hit above the anchor's row, or a start cell whose span begins
            // left of the selection's start grid column, leaves the selection unchanged.
            if (target == table.endHandle) {
                int[] e0 = xTable.getCellSpan(table.model.selection.getStartRow(), xTable.getColumnIndexAt(table.model.selection.getStartGrid(),
                        table.model.selection.getStartRow()));
                if (hit.getParentRowIdx() < anchor.getParentRowIdx() || e0[0] < table.model.selection.getStartGrid()) {
                    return;
                }
            }

            // Mirror rule for the start handle: a hit below the anchor's row, or an end cell whose
            // span ends right of the selection's end grid column, is ignored.
            if (target == table.startHandle) {
                int[] e1 = xTable.getCellSpan(table.model.selection.getEndRow(), xTable.getColumnIndexAt(table.model.selection.getEndGrid(),
                        table.model.selection.getEndRow()));
                if (hit.getParentRowIdx() > anchor.getParentRowIdx() || e1[1] > table.model.selection.getEndGrid()) {
                    return;
                }
            }

            TableSelection sel = TableSelection.fromPositions(anchor, hit, table.getXTable());
            // Move events inside the same cell yield an equal selection, so they cause no update
            // or redraw.
            if (!sel.equals(table.model.selection)) {
                // With no manager attached, the handles are still repositioned from the model.
                if (table.endSelection != null) {
                    table.endSelection.updateSelection(table, sel);
                }
                table.updateHandles();
                table.pageControl.postInvalidate();
            }
        }
    }
}
