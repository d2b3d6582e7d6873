/*
 * Shows the column letters above the sheet and turns touches on them into column resizing or
 * selection. A touch down near an edge of a column records the start position and begins a drag on
 * that column, or on the column to its left when the left edge is touched. While resizing is set,
 * MOVE keeps dragOffset current for redrawing and UP queues an undoable resize action through
 * ActionsFactory. A touch in the middle of a column selects the whole column when the touch
 * feature is enabled.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

import com.qo.android.quicksheet.actions.ActionsFactory;

/**
 * Column header view. Touching near a column edge drags it to resize the column;
 * touching the middle of a column selects the whole column.
 */
public final class ColumnHeaderView extends HeaderView {

    public ColumnHeaderView(Context context, SheetEditorController controller) {
        super(context, controller);
    }

    @Override
    protected final HeaderRenderer createRenderer(Context context) {
        // The renderer is tied to this view.
        return new HeaderCellRenderer(context, this);
    }

    @Override
    protected final String getColumnLabel(int col) {
        // Columns are zero-based here and the letter helper takes a one-based number.
        return CellRefs.columnLetters(col + 1);
    }

    @Override
    public final int getHeaderWidth() {
        // A locked header takes no space; otherwise the width is 15 scaled by zoom and stored in
        // headerWidth, e.g. 30 at zoom 2.
        if (isLocked()) {
            return 0;
        } else {
            headerWidth = (int) (15.0F * getSheetModel().zoom);
            return headerWidth;
        }
    }

    @Override
    public final int getItemCount() {
        return getSheetModel().getMaxColumn();
    }

    @Override
    public final void handleTouch(MotionEvent ev, int scrollX, int scrollY) {
        // Passing allowSelection false lets a touch in the middle of a column select it.
        handleTouchEvent(ev, scrollX, scrollY, false);
    }

    @Override
    public final void handleTouchEvent(MotionEvent ev, int scrollX, int scrollY, boolean allowSelection) {
        if (isLocked()) {
            return;
        }

        final int x = (int) ev.getX();
        ev.getY();
        final int action = ev.getAction();
        // dx is measured from the header's origin, so the checks below compare it with column
        // edges shifted by scrollX.
        final int dx = x - originX;

        // Events left of originX return before the switch, except ACTION_UP and ACTION_CANCEL.
        if (dx < 0 && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return;
        }
        // A frozen column's letter is drawn at the pane's offset, so a finger on it takes that column.
        FreezePaneController panes = controller.getFreezePaneController();
        if (panes != null && panes.getPaneWidth() > 0 && dx < panes.getPaneWidth() - panes.getColumnPosition(0)) {
            scrollX = panes.getColumnPosition(0);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The column is found in sheet coordinates; a touch past the last column does
                // nothing.
                int col = getSheetModel().findColumnAtOffset(dx + scrollX);
                if (col >= getSheetModel().getMaxColumn()) {
                    break;
                }

                int left = getSheetModel().getColumnOffsetIfCached(col) - scrollX;
                int right = getSheetModel().getColumnOffsetIfCached(col + 1) - scrollX;

                // The outer quarters count as edges: with left 100 and right 180 the gap is 20, so
                // dx below 120 or above 160 starts a resize.
                int gap = (right - left) / 4; // 25%

                if (dx < left + gap || dx > gap * 3 + left) {
                    // near a column edge: start resizing; the left edge belongs to the previous column
                    if (dx < (right - left) / 2 + left) {
                        if (col == 0) {
                            break;
                        }
                        col--;
                    }

                    touchStartX = dx;

                    setDragging(true);
                    selectedColumn = col;
                } else if (TouchFeature.instance.isEnabled() && !allowSelection) {
                    selectColumn(col);
                    getSheetModel().setSelectionMode(4);
                    getSheetModel().setSelection(new CellRange3(0, anchorRange, CellRange3.maxRow, anchorRange, getSheetModel().getActiveSheetIndex()));
                }

                dataView.refresh();
            }
            break;
            case MotionEvent.ACTION_UP:
                if (resizing) {
                    // The total drag since touch down, in screen pixels.
                    int dragOffset = dx - touchStartX;

                    if (dragOffset != 0) {
                        // apply resize command
                        int colWidth = getSheetModel().getColumnOffsetIfCached(selectedColumn + 1) - getSheetModel().getColumnOffsetIfCached(selectedColumn);

                        if (getSheetModel().getCurrentSheet().isColumnHidden(selectedColumn)) {
                            // a hidden column is resized and shown again in one combined action
                            UndoableAction resizeAction = ActionsFactory.getInstance().createResizeColumn(getSheetModel().getActiveSheetIndex(), selectedColumn,
                                    colWidth / getSheetModel().getScaleProvider().getScale(), (dragOffset - colWidth) / getSheetModel().getScaleProvider().getScale(), true);
                            UndoableAction unhideAction = ActionsFactory.createUnhideColumns(selectedColumn, selectedColumn, getSheetModel().getActiveSheetIndex());
                            // Resize and unhide are queued as one composite, so they are applied
                            // together.
                            UndoableAction compAction = ActionsFactory.createComposite(new UndoableAction[]{resizeAction, unhideAction});
                            ActionsFactory.getInstance().queueAction(compAction);
                        } else {
                            UndoableAction act = ActionsFactory.getInstance().createResizeColumn(getSheetModel().getActiveSheetIndex(), selectedColumn,
                                    colWidth / getSheetModel().getScaleProvider().getScale(), dragOffset / getSheetModel().getScaleProvider().getScale(), true);
                            ActionsFactory.getInstance().queueAction(act);
                        }
                    } else {
                        // A drag that ends where it began changes nothing and only redraws.
                        dataView.refresh();
                    }

                    setDragging(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    int dragOffset = dx - touchStartX;

                    // keep the column at least one pixel wide
                    int columnWidth = getSheetModel().getColumnPixels(selectedColumn);
                    // A drag that would shrink the column to 0 or less is clamped: width 40 with a
                    // drag of -50 gives -39, leaving 1 pixel.
                    if (columnWidth + dragOffset <= 0) {
                        dragOffset = -getSheetModel().getColumnPixels(selectedColumn) + 1;
                    }

                    // Stored in the field so the next redraw can show the column at its dragged
                    // width.
                    this.dragOffset = dragOffset;

                    dataView.refresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
    }
}
