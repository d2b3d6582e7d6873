/*
 * Draws one pane by clipping the canvas to the pane's visible rect and painting the controller's
 * sheet render state shifted by the pane's offsets. Also offers null-tolerant checks of a cell or
 * range against a model or against the active sheet's freeze position.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class FreezePaneRenderer {
    public final SheetEditorController host;
    public Paint backgroundPaint;
    public Paint borderPaint;
    private Paint highlightPaint;
    public Paint linePaint;
    public FreezePaneState pane;

    
    public FreezePaneRenderer(SheetEditorController r) {
        host = r;
        backgroundPaint = new Paint();
        borderPaint = new Paint();
        highlightPaint = new Paint();
        linePaint = new Paint();

        
        backgroundPaint.setColor(Color.WHITE);
        borderPaint.setColor(Color.GRAY);
        highlightPaint.setColor(Color.GREEN);
        linePaint.setColor(Color.BLACK);
    }


    /**
     * True only when both arguments are non-null and the cell's column lies past the model's last
     * column.
     */
    public static boolean isBeyondColumnEnd(CellPosition3 cell, CellRange3 model) {
        return (model != null && cell != null && (model.getLastCol() < cell.column));
    }


    public static boolean isBeyondRowEnd(CellPosition3 cell, CellRange3 model) {
        return (model != null && cell != null && (model.getLastRow() < cell.row));
    }


    public final void draw(Canvas canvas) {
        // restoreToCount with this count also pops any saves left on the canvas by drawAt.
        int count = canvas.save();
        canvas.clipRect(pane.getVisibleRect());
        SheetRenderState rects = host.getSheetGrid().getRenderState();
        int left = pane.getXOffset();
        int top = pane.getYOffset();
        // renderingEnabled is false only while drawAt runs and ends true whatever its earlier
        // value.
        rects.renderingEnabled = false;
        rects.drawAt(canvas, left, top);
        rects.renderingEnabled = true;
        canvas.restoreToCount(count);
    }


    public final boolean isAtBottomEdge(CellRange3 model) {
        // Compares the model's first column with the freeze column of the active sheet; false if
        // either is null.
        CellPosition3 rect = host.getSpreadsheet().getFreezePosition(host.getSpreadsheet().getActiveSheetIndex());
        return model != null && rect != null && model.getFirstCol() == rect.column;
    }


    public final boolean isAtRightEdge(CellRange3 model) {
        CellPosition3 rect = host.getSpreadsheet().getFreezePosition(host.getSpreadsheet().getActiveSheetIndex());
        return model != null && rect != null && model.getFirstRow() == rect.row;
    }

}
