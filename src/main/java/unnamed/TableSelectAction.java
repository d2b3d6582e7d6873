/*
 * Handles taps on the handles of a table selection overlay. onTap compares the tapped target with
 * each handle the overlay holds. It then either changes the selection through the overlay's
 * TableSelectionManager or edits the table through the page control's table edit controller. Taps
 * on row or column handles go to recalculateSelection. That method builds a new TableSelection
 * from the overlay's model position and current selection, passes it to endSelection if set, and
 * then updates the handles and invalidates the page.
 */
package unnamed;

import com.qo.android.quickword.editors.TableSelection;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableRow;

final class TableSelectAction extends TouchTracker {
    private TableSelectionOverlay controller;

    public TableSelectAction(TableSelectionOverlay controller, ActionTarget target) {
        super(controller, target);
        this.controller = controller;
    }

    @Override
    public final void onTap() {
        int endGrid;

        // Identity checks for the edit and delete handles come before the TableHandle type test;
        // the later handle checks are reached only when the target is not a TableHandle.
        if (this.target == controller.editHandle) {
            controller.model.refreshHandles();
        } else if (this.target == controller.deleteHandle) {
            controller.startSelection.pageControl.getTableEditController().removeTable();
        } else if (this.target instanceof TableHandle) {
            recalculateSelection();
        } else if (this.target == controller.addRowHandle) {
            // endGrid is the grid column where the last cell of the first row starts. cellCount is
            // then reused as the row count, so the selection lands on the last row in that column.
            int cellCount = controller.getXTable().getRows().get(0).getCells().size();
            endGrid = controller.getXTable().getCellGridStart(0, cellCount - 1);

            cellCount = controller.getXTable().getRows().size();
            TableSelection selection = new TableSelection(controller.model.position, cellCount - 1, cellCount - 1, endGrid, endGrid);
            controller.startSelection.applySelection(selection, true);
        } else if (this.target == controller.addColumnHandle) {
            int cellCount = controller.getXTable().getRows().get(0).getCells().size();
            endGrid = controller.getXTable().getCellGridStart(0, cellCount - 1);

            // Selects the first row at the last cell's grid column and applies it in reverse.
            TableSelection selection = new TableSelection(controller.model.position, 0, 0, endGrid, endGrid);
            controller.startSelection.applySelectionReverse(selection, true);
        } else if (this.target == controller.addCellHandle) {
            // Applies the current selection forward, or in reverse when it spans the full table
            // height.
            if (!TableSelectionOverlay.isFullHeightSelection(this.controller, controller.getXTable())) {
                controller.startSelection.applySelection(controller.model.selection, false);
            } else {
                controller.startSelection.applySelectionReverse(controller.model.selection, false);
            }
        } else if (this.target == controller.removeHandle) {
            // A selection spanning the full width deletes rows, otherwise columns; either way the
            // layout is refreshed afterward.
            if (TableSelectionOverlay.isFullWidthSelection(this.controller, controller.getXTable())) {
                TableSelectionManager manager = controller.startSelection;
                controller.model.selection.getStartRow();
                controller.model.selection.getEndRow();
                manager.pageControl.getTableEditController().deleteRows();
                manager.pageControl.refreshLayout();
            } else {
                XTable table = controller.getXTable();
                TableSelectionManager manager = controller.startSelection;
                controller.model.selection.getTopLeftPosition(table).getParentCellIdx();
                controller.model.selection.getTopRightPosition(table).getParentCellIdx();
                manager.pageControl.getTableEditController().deleteColumns();
                manager.pageControl.refreshLayout();
            }
        }
    }

    private void recalculateSelection() {
        TableHandle handle = (TableHandle) this.target;
        XTable table = controller.getXTable();

        TextPosition startPos;
        TextPosition endPos;
        TableSelection selection;
        TableSelection currentSelection = controller.model.selection;
        // A draggable handle's index is read as a row index; otherwise it is read as a grid
        // column.
        if (handle.isDraggable()) {
            XTableRow row = table.getRows().get(handle.getIndex());
            boolean singleRow = (currentSelection.getStartRow() == currentSelection.getEndRow());

            // When exactly one full row is selected, tapping its own handle collapses the
            // selection to the model position. Tapping another row extends from the selected row's
            // first cell to the tapped row's last cell; for example, with row 2 selected, tapping
            // row 5 selects rows 2 to 5. In any other case the tapped row alone is selected.
            if (TableSelectionOverlay.isFullWidthSelection(this.controller, controller.getXTable()) && singleRow) {
                if (currentSelection.getStartRow() == handle.getIndex()) {
                    startPos = controller.model.position;
                    endPos = controller.model.position;
                } else {
                    startPos = TextPosition.withParentRowAndCell(controller.model.position, currentSelection.getStartRow(), 0);
                    endPos = TextPosition.withParentRowAndCell(controller.model.position, handle.getIndex(), row.getCells().size() - 1);
                }
            } else {
                startPos = TextPosition.withParentRowAndCell(controller.model.position, handle.getIndex(), 0);
                endPos = TextPosition.withParentRowAndCell(controller.model.position, handle.getIndex(), row.getCells().size() - 1);
            }

            selection = TableSelection.fromPositions(startPos, endPos, table);
        } else {
            boolean oneColumn = currentSelection.getStartGrid() == currentSelection.getEndGrid();

            // Columns follow the same rules, using the row of the model position. Tapping the one
            // fully selected column collapses the selection, and tapping another column extends
            // the range from the current start grid to the tapped one. Otherwise the tapped column
            // alone is selected.
            if (TableSelectionOverlay.isFullHeightSelection(this.controller, table) && oneColumn) {
                if (currentSelection.getStartGrid() == handle.getIndex()) {
                    selection = TableSelection.fromPositions(controller.model.position, controller.model.position, table);
                } else {
                    startPos = TextPosition.withParentRowAndCell(controller.model.position, controller.model.position.getParentRowIdx(), handle.getIndex());
                    selection = TableSelection.fromCellRange(startPos, startPos.getParentRowIdx(), currentSelection.getStartGrid(), handle.getIndex(), table);
                }
            } else {
                endPos = TextPosition.withParentRowAndCell(controller.model.position, controller.model.position.getParentRowIdx(), handle.getIndex());
                selection = TableSelection.fromCellRange(endPos, endPos.getParentRowIdx(), handle.getIndex(), handle.getIndex(), table);
            }
        }

        // endSelection may be null; handles are updated and the page invalidated in either case.
        if (controller.endSelection != null) {
            controller.endSelection.updateSelection(controller, selection);
        }

        controller.updateHandles();
        controller.pageControl.postInvalidate();
    }
}
