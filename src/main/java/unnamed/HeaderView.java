package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quicksheet.actions.ActionsFactory;

/**
 * A row or column header strip of the sheet view. It shows the labels of the visible rows or
 * columns, marks the selected ones, and lets the user select a whole row or column by touching
 * its label or resize it by dragging its edge. Subclasses give the direction.
 */
public abstract class HeaderView extends View {
    protected final SheetEditorController controller;
    /** The editor the header belongs to; redrawn while a resize is dragged. */
    protected final SheetEditorController dataView;
    protected final HeaderRenderer renderer;
    /** Where the cells start inside the strip, past the corner. */
    protected int originX;
    protected int originY;
    protected int headerWidth;
    protected boolean resizing;
    protected int touchStartX;
    protected int touchStartY;
    protected int dragOffset;
    protected int selectedColumn;
    protected int selectedRow;
    /** Column or row the selection started from. */
    protected int anchorRange;

    protected HeaderView(Context context, SheetEditorController controller) {
        super(context);
        this.controller = controller;
        this.dataView = controller;
        this.renderer = createRenderer(context);
    }

    protected abstract HeaderRenderer createRenderer(Context context);

    /** Label of the row or column with the given zero-based index. */
    protected abstract String getColumnLabel(int index);

    /** Thickness of the strip across its direction, in pixels. */
    public abstract int getHeaderWidth();

    public abstract int getItemCount();

    public abstract void handleTouch(MotionEvent event, int scrollX, int scrollY);

    public abstract void handleTouchEvent(MotionEvent event, int scrollX, int scrollY, boolean allowSelection);

    /** The same as handleTouchEvent. */
    public final void handleTouch(MotionEvent event, int scrollX, int scrollY, boolean allowSelection) {
        handleTouchEvent(event, scrollX, scrollY, allowSelection);
    }

    public int getHeaderHeight() {
        return getHeaderWidth();
    }

    /** Band height the labels are centred in. */
    public final int getHeaderThickness() {
        return getHeaderHeight();
    }

    public final SpreadsheetController getSheetModel() {
        return this.controller.getSpreadsheet();
    }

    /** A header is locked, and has no size, while no workbook is shown. */
    public final boolean isLocked() {
        return getSheetModel() == null || getSheetModel().getWorkbook() == null;
    }

    public final boolean isResizing() {
        return this.resizing;
    }

    protected final void setDragging(boolean dragging) {
        this.resizing = dragging;
        if (!dragging) {
            this.dragOffset = 0;
        }
        invalidate();
    }

    /** Drops a resize in progress and shows the header as it was. */
    protected final void cancelDrag() {
        setDragging(false);
        this.controller.refresh();
    }

    /** Ends any resize, as when the sheet changes. */
    public final void reset() {
        this.resizing = false;
        this.dragOffset = 0;
        invalidate();
    }

    protected final void selectColumn(int column) {
        this.anchorRange = column;
        getSheetModel().setSelection(CellRange3.columnRange(column, getSheetModel().getActiveSheetIndex()));
    }

    protected final void selectRow(int row) {
        this.anchorRange = row;
        getSheetModel().setSelection(CellRange3.rowRange(row, getSheetModel().getActiveSheetIndex()));
    }

    protected final void execute(UndoableAction action) {
        ActionsFactory.getInstance().queueAction(action);
    }

    public final int getContentWidth() {
        return getWidth();
    }

    public final int getContentHeight() {
        return getHeight();
    }

    public final int getRowAtOffset(int offset) {
        return this.controller.getTouchController().findRowAt(offset);
    }

    public final int getRowOffset(int row) {
        return this.controller.getTouchController().getRowOffset(row);
    }

    public final boolean hasFrozenPane() {
        FreezePaneController panes = this.controller.getFreezePaneController();
        return panes != null && panes.getFrozenRowCount() > 0;
    }

    /** First row below the frozen rows, -1 when none are frozen. */
    public final int getFrozenRow() {
        FreezePaneController panes = this.controller.getFreezePaneController();
        return panes != null && panes.getFrozenRowCount() > 0 ? getRowAtOffset(panes.getPaneHeight()) : -1;
    }

    /** Height of the frozen rows, which later rows are drawn below. */
    public final int getFrozenOffset() {
        FreezePaneController panes = this.controller.getFreezePaneController();
        return panes != null ? panes.getPaneHeight() : 0;
    }

    /** True while whole rows are selected. */
    public final boolean isRowSelectionMode() {
        return getSheetModel().selectionMode == 3;
    }

    public final CellRange3 getSelection() {
        return getSheetModel().selection;
    }

    public final boolean isRowSelected(int row) {
        CellRange3 selection = getSelection();
        return selection != null && selection.hasRow(row);
    }

    public final boolean isColumnSelected(int column) {
        CellRange3 selection = getSelection();
        return selection != null && selection.hasColumn(column);
    }

    public final String getRowLabel(int row) {
        return getColumnLabel(row);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.renderer.draw(canvas);
    }
}
