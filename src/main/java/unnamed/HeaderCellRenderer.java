package unnamed;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Paints the column header strip: background, bottom edge line, then one band per visible
 * column with a separator, a highlight for selected columns and a centred label.
 */
public final class HeaderCellRenderer extends HeaderRenderer {

    public HeaderCellRenderer(Context context, HeaderView view) {
        super(context, view);
    }

    @Override
    public final void draw(Canvas canvas) {
        int width = headerView.getContentWidth();
        int height = headerView.getContentHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        canvas.drawLine(0, height - 1, width, height - 1, gridPaint);
        SpreadsheetTouchController touch = headerView.controller.getTouchController();
        SpreadsheetController model = headerView.getSheetModel();
        int scrollX = touch.getScrollX();
        drawColumns(canvas, width, height, touch.findColumnAt(scrollX), model.maxColumnLimit, scrollX);
        FreezePaneController panes = headerView.controller.getFreezePaneController();
        if (panes != null && panes.getPaneWidth() > 0) {
            // The frozen columns keep their own letters, drawn from the pane's offset over the scrolled columns that go under them.
            int left = panes.getColumnPosition(0);
            canvas.clipRect(0, 0, headerView.originX + panes.getPaneWidth() - left, height);
            canvas.drawRect(0, 0, width, height - 1, backgroundPaint);
            drawColumns(canvas, width, height, touch.findColumnAt(left), touch.findColumnAt(panes.getPaneWidth()), left);
        }
    }

    private void drawColumns(Canvas canvas, int width, int height, int firstColumn, int maxColumn, int scrollX) {
        SpreadsheetTouchController touch = headerView.controller.getTouchController();
        SpreadsheetController model = headerView.getSheetModel();
        for (int column = firstColumn; column <= maxColumn; column++) {
            int left = headerView.originX + touch.getColumnOffset(column) - scrollX;
            int right = headerView.originX + touch.getColumnOffset(column + 1) - scrollX;
            if (left >= width) {
                return;
            }
            canvas.drawLine(left - 1, 0, left - 1, height - 1, gridPaint);
            if (model.isColumnStyled(column)) {
                canvas.drawLine(left, 0, left, height - 1, styledLinePaint);
            }
            if (right - left > 2) {
                if (headerView.isColumnSelected(column)) {
                    canvas.drawRect(left, 0, right - 1, height - 1, highlightPaint);
                }
                String label = headerView.getColumnLabel(column);
                float labelLeft = left + (right - left - getLabelPaint(column).measureText(label)) / 2;
                float baseline = (height - (getLabelPaint(column).descent() + getLabelPaint(column).ascent())) / 2;
                int state = canvas.save();
                canvas.clipRect(left + 1, 0, right - 1, height);
                canvas.drawText(label, labelLeft, baseline, getLabelPaint(column));
                canvas.restoreToCount(state);
            }
        }
    }

    @Override
    protected final boolean isNeighborStyled(int column) {
        SpreadsheetController model = headerView.getSheetModel();
        return model.isColumnStyled(column + 1) || model.isColumnStyled(column - 1);
    }
}
