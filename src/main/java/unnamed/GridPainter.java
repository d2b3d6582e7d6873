/*
 * Paints the row header strip. It draws the background and a right border line, then one band per
 * row from the first row visible at the current vertical scroll. Each band gets a top line, an
 * optional styled line, a highlight when selected, and a centered label. With a frozen pane it
 * repaints the frozen rows on top, clipped to the pane's height. Row offsets, labels, selection
 * and styling all come from the header view and its sheet model.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

public final class GridPainter extends HeaderRenderer {

    public GridPainter(Context context, HeaderView view) {
        super(context, view);
    }

    /**
     * Highlight box from the row's top to one pixel above its bottom, stopping one pixel short of
     * the right border line.
     */
    private void drawCellBorder(Canvas canvas, int width, int top, int bottom) {
        canvas.drawRect(0, top, width - 1, bottom - 1, highlightPaint);
    }

    @Override
    public final void draw(Canvas canvas) {
        int width = headerView.getContentWidth();
        int height = headerView.getContentHeight();
        int scrollY = headerView.controller.getTouchController().getScrollY();
        int firstRow = headerView.getRowAtOffset(scrollY);
        // Row limit from the model. drawRows draws no band after this row.
        int maxColumn = headerView.getSheetModel().maxRowLimit;
        drawBackground(canvas, width, height);
        drawVerticalGridLines(canvas, width, height);
        drawRows(canvas, width, height, firstRow, maxColumn, scrollY);
        if (headerView.hasFrozenPane()) {
            // The frozen rows keep their own numbers, drawn from the pane's offset over the scrolled rows that go under them.
            int top = headerView.controller.getFreezePaneController().getRowPosition(0);
            canvas.clipRect(0, 0, width, headerView.getFrozenOffset() - top);
            drawBackground(canvas, width - 1, height);
            drawRows(canvas, width, height, headerView.getRowAtOffset(top), headerView.getFrozenRow(), top);
        }
    }

    public final void drawBackground(Canvas canvas, int width, int height) {
        canvas.drawRect(0, 0, width, height, backgroundPaint);
    }

    public final void drawRows(Canvas canvas, int width, int height, final int firstRow, int maxColumn, int constraint) {
        int originY = 0;
        for(int i = firstRow; ; i++) {
            // Offsets are in sheet space, and subtracting constraint turns them into view
            // coordinates, e.g. row offset 400 with scroll 380 draws at y 20.
            int offsetTop = headerView.getRowOffset(i) + originY - constraint;
            int offsetBottom = headerView.getRowOffset(i + 1) + originY - constraint;
            // Stops at the first row that starts below the view or lies past the limit.
            if(offsetTop >= height || i > maxColumn) {
                return;
            }
            // The separator sits one pixel above the row's top.
            canvas.drawLine(0, offsetTop - 1, width - 1, offsetTop - 1, gridPaint);
            if(headerView.getSheetModel().isColumnStyled(i)) {
                canvas.drawLine(0, offsetTop, width - 1, offsetTop, styledLinePaint);
            }
            // The limit row gets its top line only, closing the last band without a label.
            if(i == maxColumn) {
                return;
            }
            // Rows two pixels tall or less get their lines but no highlight or label.
            if(offsetBottom - offsetTop > 2) {
                boolean highlighted;
                // In row selection mode, rows inside the selection are highlighted. Otherwise the
                // header view decides per row.
                if(headerView.isRowSelectionMode()) {
                    highlighted = headerView.getSelection().containsRow(i);
                } else {
                    highlighted = headerView.isRowSelected(i);
                }
                if (highlighted) {
                    drawCellBorder(canvas, width, offsetTop, offsetBottom);
                }
                String label = headerView.getRowLabel(i);
                int labelLeft = (int) ((width - getLabelPaint(i).measureText(label)) / 2);
                // Centers the text's ascent-to-descent height in the band. A 30 px row with 14 px
                // text leaves 8 px above and below, so the baseline goes at bottom minus 8 minus
                // the descent.
                int vertPadding = (int) ((offsetBottom - offsetTop - (getLabelPaint(i).descent() - getLabelPaint(i).ascent())) / 2);
                // Clips to the band inside its lines so a long label stays in its row.
                // restoreToCount drops the clip before the next row.
                int state = canvas.save();
                canvas.clipRect(0, offsetTop + 1, width, offsetBottom - 1);
                canvas.drawText(label, labelLeft, offsetBottom - vertPadding - getLabelPaint(i).descent(), getLabelPaint(i));
                canvas.restoreToCount(state);
            }
        }
    }

    @Override
    protected final boolean isNeighborStyled(int style) {
        return headerView.getSheetModel().isColumnStyled(style + 1) || headerView.getSheetModel().isColumnStyled(style - 1);
    }

    public final void drawVerticalGridLines(Canvas canvas, int width, int height) {
        canvas.drawLine(width - 1, 0, width - 1, height, gridPaint);
    }

}
