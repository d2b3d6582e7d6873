package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.qo.android.quicksheet.actions.ActionsFactory;

/**
 * Row header view. Touching near a row edge drags it to resize the row; touching the middle of
 * a row selects the whole row.
 */
public final class RowHeaderView extends HeaderView {
    private final Paint measurePaint = new Paint();

    public RowHeaderView(Context context, SheetEditorController controller) {
        super(context, controller);
        this.measurePaint.setTextSize(12.0F * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected final HeaderRenderer createRenderer(Context context) {
        return new GridPainter(context, this);
    }

    @Override
    protected final String getColumnLabel(int row) {
        // row is 0-based; the label is 1-based.
        return String.valueOf(row + 1);
    }

    /** Wide enough for the label of the last row, with a margin on both sides. */
    @Override
    public final int getHeaderWidth() {
        if (isLocked()) {
            return 0;
        }
        String widest = getColumnLabel(Math.max(0, getItemCount() - 1));
        headerWidth = (int) ((this.measurePaint.measureText(widest) + 10.0F) * getSheetModel().zoom);
        return headerWidth;
    }

    @Override
    public final int getItemCount() {
        return getSheetModel().getMaxRow();
    }

    @Override
    public final void handleTouch(MotionEvent ev, int scrollX, int scrollY) {
        handleTouchEvent(ev, scrollX, scrollY, false);
    }

    @Override
    public final void handleTouchEvent(MotionEvent ev, int scrollX, int scrollY, boolean allowSelection) {
        if (isLocked()) {
            return;
        }
        final int y = (int) ev.getY();
        final int dy = y - originY;
        if (dy < 0 && ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL) {
            return;
        }
        SpreadsheetTouchController touch = controller.getTouchController();
        // A frozen row's number is drawn at the pane's offset, so a finger on it takes that row.
        if (hasFrozenPane() && dy < getFrozenOffset() - controller.getFreezePaneController().getRowPosition(0)) {
            scrollY = controller.getFreezePaneController().getRowPosition(0);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int row = touch.findRowAt(dy + scrollY);
                if (row >= getItemCount()) {
                    break;
                }
                int top = touch.getRowOffset(row) - scrollY;
                int bottom = touch.getRowOffset(row + 1) - scrollY;
                // The outer quarters of a row start a resize; the middle half selects the row.
                int gap = (bottom - top) / 4;
                if (dy < top + gap || dy > gap * 3 + top) {
                    // The top edge belongs to the previous row.
                    if (dy < (bottom - top) / 2 + top) {
                        if (row == 0) {
                            break;
                        }
                        row--;
                    }
                    touchStartY = dy;
                    setDragging(true);
                    selectedRow = row;
                } else if (TouchFeature.instance.isEnabled() && !allowSelection) {
                    selectRow(row);
                    getSheetModel().setSelectionMode(3);
                }
                dataView.refresh();
                break;
            }
            case MotionEvent.ACTION_UP:
                if (resizing) {
                    int offset = dy - touchStartY;
                    if (offset != 0) {
                        float scale = getSheetModel().getScaleProvider().getScale();
                        int rowHeight = touch.getRowOffset(selectedRow + 1) - touch.getRowOffset(selectedRow);
                        UndoableAction act = ActionsFactory.getInstance().createResizeRow(getSheetModel().getActiveSheetIndex(),
                                selectedRow, rowHeight / scale, offset / scale, true);
                        execute(act);
                    } else {
                        dataView.refresh();
                    }
                    setDragging(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    int offset = dy - touchStartY;
                    int rowHeight = touch.getRowOffset(selectedRow + 1) - touch.getRowOffset(selectedRow);
                    // keep the row at least one pixel high
                    if (rowHeight + offset <= 0) {
                        offset = -rowHeight + 1;
                    }
                    this.dragOffset = offset;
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
