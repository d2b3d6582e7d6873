/*
 * Draws the formula range picker: an outline around the range where the pick began, then the base
 * selection drawing for the current range on top of it. It uses its own drag-point handle bitmap
 * in place of the standard select handle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A specialized implementation of SelectionRenderer for the case in which the selection point is
 * being dragged. This is ultimately a skin on top of SelectionRenderer.
 */
public final class DragPointRenderer extends SelectionRenderer {

  public DragPointRenderer(final Context ctx) {
    super(ctx);
  }

  @Override
  protected final void initFillPaint() {
    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(0x4084A9FF);
  }

  /**
   * Runs from the base constructor. Only the handle bitmap is set, so the base class's autofill
   * bitmap stays null and no autofill handle is ever drawn here.
   */
  @Override
  protected final void loadBitmaps(final Context ctx) {
    Drawable dragHandle = ctx.getResources().getDrawable(
        ResourceIds.getDrawableId("drag_formula_point_small"));

    if (dragHandle instanceof BitmapDrawable) {
      selectHandleBitmap = ((BitmapDrawable) dragHandle).getBitmap();
    }
  }

  @Override
  protected final void initStrokePaint() {
    strokePaint = new Paint();
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(3.0f);
    strokePaint.setColor(0xFF84A9FF);
  }

  @Override
  public final void draw(final Canvas canvas) {
    // cursorState must be a FormulaRangeSelection, as its initOverlay sets it; any other handler
    // type throws ClassCastException here.
    final CellRange3 range = ((FormulaRangeSelection) cursorState).startRange;
    if (range != null) {
      final int scrollX = cursorState.sheetView.getScrollX();
      final int scrollY = cursorState.sheetView.getScrollY();
      Rect rect = cursorState.getRangeBounds(range);

      // Moves the start range from sheet to view coordinates.
      rect.offset(-scrollX, -scrollY);

      drawInsetRect(canvas, rect, strokePaint);
    }
    super.draw(canvas);
  }
  
}
