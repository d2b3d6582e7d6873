/*
 * Resizes one table column by dragging its border handle. The constructor turns the grid column
 * widths into scaled screen lengths. It keeps totalWidth, the width of the cursor row's cell under
 * the handle, and stops, the cumulative column edges from that cell's left side. onDrag moves the
 * handle, snaps it to a nearby edge and clamps it to a minimum width. onUp converts the final
 * width back to document units and applies it inside an undo transaction, then rebuilds the
 * manager's selection.
 */
package unnamed;

import android.view.MotionEvent;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.quickword.editors.TableSelection;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;

final class ColumnResizeTracker extends TouchTracker {

    private TableSelectionOverlay table;
    /**
     * Total horizontal displacement since onDown in screen pixels, not a per-event increment.
     */
    private float offset;
    private float totalWidth;
    private float minOffset;
    private ArrayList<Float> stops;

    public ColumnResizeTracker(TableSelectionOverlay selectionOverlay, TableHandle columnBorderHandle) {
        super(selectionOverlay, columnBorderHandle);

        offset = 0.0f;
        stops = new ArrayList<>();
        // Smallest allowed column width on screen: 12.5 times the page scale.
        minOffset = selectionOverlay.pageControl.getScale() * 12.5f;

        table = selectionOverlay;

        XTable ts = selectionOverlay.getXTable();
        int[] extents = ts.getCellSpan(selectionOverlay.model.position.getParentRowIdx(), columnBorderHandle.getIndex());
        int start = extents[0], end = extents[1];

        ArrayList<Integer> widths = ts.getGridColWidths();
        totalWidth = 0;
        stops.clear();
        stops.add(0f);
        float width = 0;

        for (int i = start; i < widths.size(); i++) {
            float wt = widths.get(i);

            // Each grid width is divided by 20 and scaled; for example, 1440 at scale 2 gives 144
            // pixels.
            float cw = selectionOverlay.pageControl.getScale() * (wt / 20f);
            width += cw;
            // stops[k] is the right edge of the k-th column counted from the span start, and
            // stops[0] is its left edge, so the border can snap to any later column edge.
            stops.add(width);

            // Only columns start through end count, so totalWidth is the current width of the
            // spanned cell.
            if (i <= end) {
                totalWidth += cw;
            }
        }
    }

    @Override
    public final void onDrag(float dx, float dy, MotionEvent e) {
        offset = dx;
        target.moveBy(offset, 0);

        // snap to a nearby column boundary
        for (int i = 0; i < stops.size(); i++) {
            // The first stop closer than handleSize wins. For example, totalWidth 100, offset 47
            // and a stop at 150 give diff 3, and the offset becomes 50.
            float diff = stops.get(i) - (totalWidth + offset);
            if (Math.abs(diff) < TableSelectionOverlay.handleSize) {
                offset += diff;
                target.moveBy(offset, 0);
                break;
            }
        }

        // A border dragged left of the minimum is held at exactly minOffset wide.
        if (totalWidth + offset < minOffset) {
            offset = minOffset - totalWidth;
            target.moveBy(offset, 0);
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
            // This reverses the constructor's conversion and truncates: a width of 150 at scale 2
            // becomes 1500.
            int newWidth = (int) ((totalWidth + offset) / table.pageControl.getScale() * 20);
            int row = table.model.position.getParentRowIdx();
            int cell = ((TableHandle) target).getIndex();

            TableSelectionManager manager = table.startSelection;
            // The active state and the selection are captured before reset clears them, so they
            // can be restored after the edit.
            boolean wasActive = manager.isActive();
            TableSelection previous = manager.selection;
            if (manager.editState.isActive()) {
                manager.editState.deactivate();
            }
            manager.reset();
            XTable xTable = TextPositionNode.getTable(manager.position, manager.pageControl.getQuickword().getDocument());
            Quickword.getUndoRedoManager().openTransaction(manager.position);
            // The new width applies to a selection built from the single cell at the cursor row
            // and the handle's column index.
            MVBaseEditor.resizeSelectedColumns(xTable, TableSelection.fromCell(TextPosition.withParentRowAndCell(manager.position, row, cell), xTable), newWidth, manager.position);
            manager.selectAt(manager.viewData.getCursorPosition());
            if (wasActive) {
                manager.refreshHandles();
            }
            // A null overlay makes updateSelection reset every overlay without calling
            // refreshLayout.
            manager.updateSelection(null, previous);
            manager.pageControl.getDrawDelegate().refresh();
        }
        // As in onDrag, moveBy is given the whole displacement, so zero clears the drag offset
        // whether or not an edit was made.
        target.moveBy(0, 0);
    }
}
