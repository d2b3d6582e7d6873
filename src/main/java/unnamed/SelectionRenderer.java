/*
 * Paints a selection: a fill for multi-cell ranges, an outline, and, while the handler reports its
 * editor open, handle bitmaps centred in each drag point's box. The handler set through
 * setCursorState supplies the range, geometry, scroll and handles, and touchController supplies
 * the selection mode that picks which handles are drawn. The constructor calls the overridable
 * initStrokePaint, initFillPaint and loadBitmaps, so subclasses can swap bitmaps. needsRedraw
 * carries a request from one draw to the next to refresh the handles.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

/**
 * Contains logic to deal with the graphic drawing of a DragPoint inside a DragPointLayout. If
 * required, this class can be subclassed to achieve a different visual with the same behaviour.
 */
public class SelectionRenderer {

  /**
   * Must be set before an editor-open draw; drawSelection reads the selection mode from it.
   */
  public SpreadsheetTouchController touchController;

  /**
   * Supplies range, geometry, scroll and handles for every draw; set through setCursorState.
   */
  protected SelectionHandler cursorState;

  /** Handle for the selection. */
  protected Bitmap selectHandleBitmap;
  /**
   * Set only by this class's loadBitmaps, so a subclass that overrides loadBitmaps leaves it null
   * and no autofill handle is drawn.
   */
  private Bitmap autofillBitmap;
  /**
   * Paint object for drawing the stroked rectangle around the highlighted cell or cell region.
   */
  protected Paint strokePaint;
  /**
   * Set after the autofill point is snapped during a fill selection; the next editor-open draw
   * then refreshes the handles and clears it.
   */
  public boolean needsRedraw = false;

  /**
   * Paint object for drawing the highlighted cell background.
   */
  protected Paint fillPaint;

  /**
   * Creates a new renderer, loading the handle bitmaps from the given context.
   * 
   * @param ctx context used to load the handle icons
   */
  public SelectionRenderer(final Context ctx) {
    // These overridable calls run from the base constructor, before any subclass field
    // initializers.
    initStrokePaint();
    initFillPaint();

    // Applied after the init methods, so these replace any stroke width, colour, style and path
    // effect an override gave strokePaint, and the fill style and colour it gave fillPaint.
    strokePaint.setStrokeWidth(3.0f);
    strokePaint.setColor(0xFF84A9FF);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setPathEffect(null);

    // Semi-transparent blue
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(0x4084A9FF);

    dashPaint = new Paint();
    highlightPaint = new Paint();
    highlightPaint.setStyle(Paint.Style.FILL);
    highlightPaint.setColor(0x40FFBEFF);
    dashPaint.setColor(0xFF00FF00);
    dashPaint.setStyle(Paint.Style.STROKE);
    dashPaint.setStrokeWidth(2.0f);
    // Dash pattern of 1 unit drawn, 2 skipped, used for the outline of a fill selection.
    dashPaint.setPathEffect(new DashPathEffect(new float[] {1.0f, 2.0f}, 0));

    // Bitmaps load last, through a method a subclass can override, as DragPointRenderer does.
    loadBitmaps(ctx);
  }

  private Paint dashPaint;
  private Paint highlightPaint;

  /**
   * Grows the rectangle by 2 pixels at the left and top only, changing the caller's Rect, then
   * draws it; for example (10, 10, 50, 30) is drawn as (8, 8, 50, 30).
   */
  protected static void drawInsetRect(final Canvas canvas, final Rect region, final Paint paint) {
    region.left -= 2;
    region.top -= 2;
    canvas.drawRect(region, paint);

  }

  protected void loadBitmaps(final Context ctx) {

    Drawable selectDrawable;
    Drawable autofillDrawable;

    selectDrawable = ctx.getResources().getDrawable(ResourceIds.getDrawableId("qs_sm_control_select"));
    autofillDrawable = ctx.getResources().getDrawable(ResourceIds.getDrawableId("qs_sm_control_autofill"));

    // A drawable of another type leaves its bitmap null; a null select bitmap turns off all handle
    // drawing and edge-handle sizing.
    if (selectDrawable instanceof BitmapDrawable) {
      selectHandleBitmap = ((BitmapDrawable) selectDrawable).getBitmap();
    }

    if (autofillDrawable instanceof BitmapDrawable) {
      autofillBitmap = ((BitmapDrawable) autofillDrawable).getBitmap();
    }
  }

  protected void initFillPaint() {
    // Semi-transparent blue
    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(0x4084A9FF);
  }

  protected void initStrokePaint() {
    strokePaint = new Paint();
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(3.0f);
    strokePaint.setColor(0xFF84A9FF);
  }

  /**
   * Uses the sheet view's current scroll as the offset.
   */
  public void draw(final Canvas canvas) {
    drawSelection(canvas, cursorState.sheetView.getScrollX(), cursorState.sheetView.getScrollY());
  }

  public final void drawSelection(final Canvas canvas, final int scrollX, final int scrollY) {
    // Nothing is drawn while canHandleTouch reports true.
    if (cursorState.canHandleTouch()) {
      return;
    }

    final CellRange3 range = cursorState.getActiveRange();
    if (range != null) {
      Rect rect =
          cursorState.getRangeRect(cursorState.getActiveRange(), scrollX, scrollY);
      // Shifts from sheet to view coordinates by subtracting the scroll.
      rect.offset(-scrollX, -scrollY);

      // A single cell gets only an outline, no fill; a fill selection uses highlightPaint instead
      // of fillPaint.
      if (!range.isSingleCell()) {
        if (cursorState.isFillSelection()) {
          canvas.drawRect(rect, highlightPaint);
        } else {
          canvas.drawRect(rect, fillPaint);
        }
      }

      if (cursorState.isFillSelection()) {
        drawInsetRect(canvas, rect, dashPaint);
      } else {
        drawInsetRect(canvas, rect, strokePaint);
      }

      // Handles are drawn only while the editor is open and the handle bitmap is loaded; for
      // FormulaRangeSelection that means after a range is confirmed.
      if (cursorState.isEditorOpen() && selectHandleBitmap != null) {
        // Applies the handle refresh requested by the previous draw's autofill snap before any
        // bitmap is positioned.
        if (needsRedraw) {
          cursorState.handles.refresh();
          needsRedraw = false;
        }
        boolean drawAutofill = false;

        int autofillPaddingX = 0;
        int autofillPaddingY = 0;
        drawAutofill =
            cursorState.handles.autofillPoint != null && autofillBitmap != null;

        final boolean fillSelection = cursorState.isFillSelection();

        int width, height;
        if (drawAutofill) {
          // Each padding centres a bitmap inside its drag point's box by integer division: a
          // 42-pixel box and a 24-pixel bitmap give 21 - 12 = 9.
          autofillPaddingX = cursorState.handles.autofillPoint.width / 2 - autofillBitmap.getWidth() / 2;
          autofillPaddingY =
              cursorState.handles.autofillPoint.height / 2 - autofillBitmap.getHeight() / 2;
        }

        // Mode 4 draws the left and right handles, shifted by the horizontal scroll only; their
        // top is used unshifted.
        if (touchController.getSheetModel().selectionMode == 4) {
          if (!fillSelection) {
            // Draw the left handle as a regular drag point.
            width = cursorState.handles.leftPoint.width / 2 - selectHandleBitmap.getWidth() / 2;
            height = cursorState.handles.leftPoint.height / 2 - selectHandleBitmap.getHeight() / 2;
            final Rect rect2 = cursorState.handles.leftPoint.getBounds();
            canvas.drawBitmap(selectHandleBitmap, width + (rect2.left - scrollX),
                                height + rect2.top, null);

            // Draw the right handle as a regular drag point.
            width = cursorState.handles.rightPoint.width / 2 - selectHandleBitmap.getWidth() / 2;
            height = cursorState.handles.rightPoint.height / 2 - selectHandleBitmap.getHeight() / 2;
            final Rect rect3 = cursorState.handles.rightPoint.getBounds();
            canvas.drawBitmap(selectHandleBitmap, width + (rect3.left - scrollX),
                                height + rect3.top, null);
          }

          // Draw the autofill bitmap
          if (drawAutofill) {
            final Rect rect5 = cursorState.handles.autofillPoint.getBounds();
            canvas.drawBitmap(autofillBitmap, autofillPaddingX
                    + (rect5.left - scrollX),
                                rect5.top + autofillPaddingY, null);
          }
        } else if (touchController.getSheetModel().selectionMode == 3) {
          // Mode 3 mirrors mode 4 with top and bottom handles, shifted by the vertical scroll
          // only.
          if (!fillSelection) {
            // draw the top handle as the current drag point
            width = cursorState.handles.topPoint.width / 2 - selectHandleBitmap.getWidth() / 2;
            height = cursorState.handles.topPoint.height / 2 - selectHandleBitmap.getHeight() / 2;
            final Rect rect2 = cursorState.handles.topPoint.getBounds();
            canvas.drawBitmap(selectHandleBitmap, width + rect2.left,
                                height + (rect2.top - scrollY), null);

            // draw the bottom handle as the current drag point
            width = cursorState.handles.bottomPoint.width / 2 - selectHandleBitmap.getWidth() / 2;
            height = cursorState.handles.bottomPoint.height / 2 - selectHandleBitmap.getHeight() / 2;
            final Rect rect3 = cursorState.handles.bottomPoint.getBounds();
            canvas.drawBitmap(selectHandleBitmap, width + rect3.left,
                                height + (rect3.top - scrollY), null);
          }

          if (drawAutofill) {
            final Rect rect5 = cursorState.handles.autofillPoint.getBounds();
            canvas.drawBitmap(autofillBitmap, autofillPaddingX + rect5.left,
                                rect5.top - scrollY + autofillPaddingY, null);
          }
        } else {
          // True while the current drag is a NoOpHandle or SelectDragPoint; the autofill handle is
          // then hidden.
          final boolean performEdit =
              cursorState.selectionType != null
                  && (cursorState.selectionType instanceof NoOpHandle || cursorState.selectionType instanceof SelectDragPoint);
          // Any other mode draws the select and corner handles, shifted by both scroll values.
          if (!fillSelection) {
            // Select
            Rect rect2 = cursorState.handles.selectPoint.getBounds();
            width = cursorState.handles.selectPoint.width / 2 - selectHandleBitmap.getWidth() / 2;
            height = cursorState.handles.selectPoint.height / 2 - selectHandleBitmap.getHeight() / 2;
            canvas.drawBitmap(selectHandleBitmap, width + (rect2.left - scrollX),
                                height + rect2.top - scrollY, null);

            // Drag corner
            rect2 = cursorState.handles.cornerPoint.getBounds();
            width = cursorState.handles.cornerPoint.width / 2 - selectHandleBitmap.getWidth() / 2;
            height = cursorState.handles.cornerPoint.height / 2 - selectHandleBitmap.getHeight() / 2;
            canvas.drawBitmap(selectHandleBitmap, width + (rect2.left - scrollX),
                                height + (rect2.top - scrollY), null);
          }

          // Autofill point
          if (!(this instanceof DragPointRenderer) && !performEdit && drawAutofill) {
            // Reached only outside DragPointRenderer, with no edit drag, and with both the
            // autofill bitmap and the autofill point present.
            if (!fillSelection) {
              final Rect rect2 = cursorState.handles.autofillPoint.getBounds();
              canvas.drawBitmap(autofillBitmap, autofillPaddingX
                      + (rect2.left - scrollX),
                                  rect2.top - scrollY + autofillPaddingY, null);
            } else {
              // Snap the autofill point to the nearest edge of the selection and clamp it inside.
              Rect fillRange = cursorState.getSelectionBounds();
              // Starts from anchorType and pendingCount as the point's x and y.
              int[] modifiedX = {cursorState.anchorType};
              int[] modifiedY = {cursorState.pendingCount};
              int[] sortedDifferences = {
                  Math.abs(fillRange.top - modifiedY[0]), Math.abs(fillRange.right - modifiedX[0]),
                  Math.abs(fillRange.bottom - modifiedY[0]), Math.abs(fillRange.left - modifiedX[0])
              };
              // Sorting puts the smallest distance first; the chain below matches it against the
              // edges in the order top, right, bottom, left, so ties go to the earlier edge, and
              // only that edge's coordinate is moved onto it.
              Arrays.sort(sortedDifferences);
              int smallestDifference = sortedDifferences[0];
              if (smallestDifference == Math.abs(fillRange.top - modifiedY[0])) {
                modifiedY[0] = fillRange.top;
              }
              else if (smallestDifference == Math.abs(fillRange.right - modifiedX[0])) {
                modifiedX[0] = fillRange.right;
              }
              else if (smallestDifference == Math.abs(fillRange.bottom - modifiedY[0])) {
                modifiedY[0] = fillRange.bottom;
              }
              else if (smallestDifference == Math.abs(fillRange.left - modifiedX[0])) {
                modifiedX[0] = fillRange.left;
              }
              // Both coordinates are then clamped inside the selection. With bounds left 100, top
              // 50, right 300, bottom 150, the point (120, 60) has distances 10, 180, 90 and 20,
              // so y snaps to 50 and x stays 120; the point (20, 200) snaps y to 150 and is
              // clamped to x 100.
              if (modifiedX[0] < fillRange.left) {
                modifiedX[0] = fillRange.left;
              }
              else if (modifiedX[0] > fillRange.right) {
                modifiedX[0] = fillRange.right;
              }

              if (modifiedY[0] < fillRange.top) {
                modifiedY[0] = fillRange.top;
              }
              else if (modifiedY[0] > fillRange.bottom) {
                modifiedY[0] = fillRange.bottom;
              }

              // The snapped position is stored on the handle, so it lasts past this draw.
              cursorState.handles.autofillPoint.setX(modifiedX[0]);
              cursorState.handles.autofillPoint.setY(modifiedY[0]);

              Rect rect2 = cursorState.handles.autofillPoint.getBounds();
              canvas.drawBitmap(autofillBitmap, autofillPaddingX + (rect2.left - scrollX),
                  rect2.top - scrollY + autofillPaddingY, null);
              needsRedraw = true;
            }

          }
        }

      }
    }
  }

  /**
   * Only the four edge handles take the select bitmap's size; the select, corner and autofill
   * points keep theirs. With no bitmap loaded nothing is resized, otherwise state.handles must
   * already exist.
   */
  public final void setCursorState(final SelectionHandler state) {
    cursorState = state;
    if (selectHandleBitmap != null) {
      final DragPointLayout layout = state.handles;
      final int width = selectHandleBitmap.getWidth();
      final int height = selectHandleBitmap.getHeight();

      layout.leftPoint.width = width;
      layout.rightPoint.width = width;
      layout.topPoint.width = width;
      layout.bottomPoint.width = width;
      layout.leftPoint.height = height;
      layout.rightPoint.height = height;
      layout.topPoint.height = height;
      layout.bottomPoint.height = height;
    }
  }
}
