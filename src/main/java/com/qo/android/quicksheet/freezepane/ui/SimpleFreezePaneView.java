/*
 * Draws one frozen strip of a spreadsheet (a row band, a column band or the corner) and sends
 * touches in it to the shared grid touch handler. setPaneState links one FreezePaneState to both
 * this view and the renderer, and it must run before the freeze-count, touch, hit-test and draw
 * methods, because they all read that state. updateFreezePane sets the mode first, then the
 * offsets, then the cell range. onDraw paints layers under a clip: background, grid lines, fills,
 * borders, renderer content, selection and separator lines. After the clip is removed it adds the
 * dashed range overlay and the selection again.
 */
package com.qo.android.quicksheet.freezepane.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quicksheet.freezepane.model.FreezePane;

import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CornerFreezePane;
import unnamed.FreezePaneHost;
import unnamed.FreezePaneRenderer;
import unnamed.FreezePaneState;
import unnamed.FreezeScrollHolder;
import unnamed.HorizontalFreezePane;
import unnamed.SpreadsheetTouchController;
import unnamed.VerticalFreezePane;

public class SimpleFreezePaneView extends View {
  private FreezeScrollHolder touchHandler;
  /**
   * Also stored as renderer.pane by setPaneState, so drawing and hit-testing use the same state.
   */
  private FreezePaneState paneState;
  private FreezePaneRenderer renderer;
  
  public SimpleFreezePaneView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SimpleFreezePaneView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  /**
   * This is the only constructor that sets the renderer and the touch handler; setPaneState and
   * onDraw read the renderer, and dispatchTouch reads the handler.
   */
  public SimpleFreezePaneView(Context context, FreezePaneRenderer renderer, FreezeScrollHolder touchHandler) {
    super(context);
    this.renderer = renderer;
    this.touchHandler = touchHandler;
  }

  public final int getFreezeCount() {
    return paneState.getMode();
  }
  public final void setFreezeCount(int row) {
    paneState.setFreezeMode(row);
  }
  
  /**
   * The mode is applied first so getLocation reports the new strip kind when deciding which offset
   * startIndex replaces.
   */
  public final void updateFreezePane(int freezeCount, int startIndex, FreezePaneHost host) {
    paneState.setFreezeMode(freezeCount);
    // The row strip takes the start as its x offset, the column strip as its y offset; the corner keeps its own.
    FreezePane.Location location = paneState.getLocation();
    paneState.onDrag(location == FreezePane.Location.ROW_FREEZE_PANE ? startIndex : paneState.getXOffset(),
        location == FreezePane.Location.COLUMN_FREEZE_PANE ? startIndex : paneState.getYOffset());

    if (host != null) {
      // Map the pane's pixel bounds to the cell range it shows
      FreezePaneState state = paneState;
      SpreadsheetTouchController layout = host.sheet.host.getTouchController();
      int firstRow = layout.findRowAt(state.getYOffset());
      // The row under the top offset and the row under the offset plus the visible rect's bottom
      // give the first and last rows; columns use the x offset and right edge the same way, e.g. y
      // offset 0 with bottom 120 gives rows at pixels 0 and 120.
      int lastRow = layout.findRowAt(state.getYOffset() + state.getVisibleRect().bottom);
      int firstColumn = layout.findColumnAt(state.getXOffset());
      int lastColumn = layout.findColumnAt(state.getXOffset() + state.getVisibleRect().right);
      state.applyState(new CellRange3(firstRow, firstColumn, lastRow, lastColumn, host.sheet.sheet.getActiveSheetIndex()));
    }
  }
  
  public final void dispatchTouch(MotionEvent event) {
    FreezeScrollHolder handler = touchHandler;
    int offsetX = paneState.getXOffset();
    int offsetY = paneState.getYOffset();
    // Move the event into the coordinate space of the target view
    MotionEvent translatedEvent = MotionEvent.obtain(event);
    translatedEvent.offsetLocation(getLeft(), getTop());
    handler.host.onGridTouch(this, translatedEvent, offsetX, offsetY);
    translatedEvent.recycle();
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A frozen cell is picked at the pane's own offsets, not the scrolled grid's.
    dispatchTouch(event);
    // Returning true claims the whole gesture for this view.
    return true;
  }

  public final void setPaneState(FreezePaneState paneState) {
    this.paneState = paneState;
    renderer.pane = paneState;
  }

  public final FreezePaneState getPaneState() {
    return paneState;
  }

  public final boolean isFrozenAtOrigin() {
    return paneState.getMode() == 11; // 11 is the mode a pane state starts with
  }
  
  public final boolean hitTest(int x, int y) {
    return paneState.isFrozenCell(x, y);
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // While the main grid is drawing, the pane draws nothing for this frame.
    if (renderer.host.isGridDrawing()) {
      return;
    }

    // Draw the freeze pane with borders separately
    // First clip the canvas one pixel beyond the pane so the borders stay inside the display area.
    Rect visibleRange = paneState.getClipRect();
    Rect workingRange = new Rect(visibleRange);
    // Rect right and bottom are exclusive, so a clip of 0,0,100,40 becomes 0,0,101,41.
    workingRange.right++;
    workingRange.bottom++;
    
    int save = canvas.save(Canvas.CLIP_SAVE_FLAG);
    {
      canvas.clipRect(workingRange);

      FreezePaneState state = renderer.pane;
      canvas.drawRect(state.getVisibleRect(), renderer.backgroundPaint);
      // Grid lines follow the current sheet's setting; fills and borders are always drawn, over
      // the pane's model cell range at its offsets, and later layers paint over earlier ones.
      if (renderer.host.getSpreadsheet().getCurrentSheet().isShowGridLines()) {
        renderer.host.getTouchController().getGridRenderer().drawGridLines(canvas, state.getModelLeft(),
            state.getModelTop(), state.getModelRight(), state.getModelBottom(), state.getXOffset(), state.getYOffset());
      }
      renderer.host.getTouchController().getGridRenderer().drawCellFills(canvas, state.getModelLeft(),
          state.getModelTop(), state.getModelRight(), state.getModelBottom(), renderer.host.getSpreadsheet().getActiveSheetIndex(),
          state.getXOffset(), state.getYOffset());
      renderer.host.getTouchController().getGridRenderer().drawBorders(canvas, state.getModelLeft(),
          state.getModelTop(), state.getModelRight(), state.getModelBottom(), renderer.host.getSpreadsheet().getActiveSheetIndex(),
          state.getXOffset(), state.getYOffset());
      
      renderer.draw(canvas);

      int selectionSave = canvas.save();
      // The selection uses the visible rect as its clip, not the one-pixel-larger clip.
      canvas.clipRect(state.getVisibleRect());
      renderer.host.getActiveSelection().overlayView.drawSelection(canvas, state.getXOffset(), state.getYOffset());
      canvas.restoreToCount(selectionSave);

      // Separator lines along the frozen edges
      Rect bounds = state.getVisibleRect();
      // Each edge gets two lines, linePaint on the outer pixel row and borderPaint one pixel
      // further in; a horizontal strip marks its bottom edge, a vertical strip its right edge, and
      // the corner both.
      if (state instanceof HorizontalFreezePane) {
        canvas.drawLine(bounds.left, bounds.bottom - 1, bounds.right, bounds.bottom - 1, renderer.linePaint);
        canvas.drawLine(bounds.left, bounds.bottom - 2, bounds.right, bounds.bottom - 2, renderer.borderPaint);
      } else if (state instanceof VerticalFreezePane) {
        canvas.drawLine(bounds.right - 1, bounds.top, bounds.right - 1, bounds.bottom - 1, renderer.linePaint);
        canvas.drawLine(bounds.right - 2, bounds.top, bounds.right - 2, bounds.bottom - 1, renderer.borderPaint);
      } else if (state instanceof CornerFreezePane) {
        canvas.drawLine(bounds.left, bounds.bottom - 1, bounds.right, bounds.bottom - 1, renderer.linePaint);
        canvas.drawLine(bounds.right - 1, bounds.top, bounds.right - 1, bounds.bottom - 1, renderer.linePaint);
        canvas.drawLine(bounds.left, bounds.bottom - 2, bounds.right, bounds.bottom - 2, renderer.borderPaint);
        canvas.drawLine(bounds.right - 2, bounds.top, bounds.right - 2, bounds.bottom - 1, renderer.borderPaint);
      }
    }
    // The enlarged clip is dropped here so the overlay below can reach up to 10 pixels past the
    // pane.
    canvas.restoreToCount(save);
    
    // Draw the overlay if necessary
    if (renderer != null) {
      FreezePaneState state = renderer.pane;
      Rect overlayBounds = new Rect(state.getVisibleRect());
      CellPosition3 activeCell = renderer.host.getSpreadsheet().getActiveCellKey();
      CellRange3 selection = renderer.host.getSpreadsheet().selection;
      // The dashed overlay is considered only when there is both an active cell and a selection.
      if (activeCell != null && selection != null) {
        int scrollOffsetX = renderer.host.getTouchController().getScrollX();
        int scrollOffsetY = renderer.host.getTouchController().getScrollY();
        boolean shouldDrawOverlay;
        if (state instanceof CornerFreezePane) {
          // If the active cell is past both the row and column ends, the bounds grow 10 pixels
          // right and down and the overlay is drawn. If it is the selection's top-left cell, the
          // overlay is drawn only when the grid scroll matches the pane offsets on both axes.
          if (FreezePaneRenderer.isBeyondRowEnd(activeCell, selection)
              && FreezePaneRenderer.isBeyondColumnEnd(activeCell, selection)) {
            overlayBounds.set(overlayBounds.left, overlayBounds.top, overlayBounds.right + 10, overlayBounds.bottom + 10);
            shouldDrawOverlay = true;
          } else if (selection.getFirstRow() == activeCell.row && selection.getFirstCol() == activeCell.column) {
            shouldDrawOverlay = scrollOffsetY == state.getYOffset() && scrollOffsetX == state.getXOffset();
          } else {
            // At the right edge the overlay needs the vertical scroll to match; at the bottom edge
            // the horizontal check replaces that result. So a selection at both edges is decided
            // by the x match alone.
            shouldDrawOverlay = renderer.isAtRightEdge(selection) ? scrollOffsetY == state.getYOffset() : true;
            if (renderer.isAtBottomEdge(selection)) {
              shouldDrawOverlay = scrollOffsetX == state.getXOffset();
            }
          }
        } else {
          // Row and column strips start as drawn; the checks below may widen the bounds or turn
          // the overlay off.
          shouldDrawOverlay = true;
        }
        if (state instanceof HorizontalFreezePane) {
          // Past the row end the bounds widen 10 pixels right; otherwise, at the right edge, the
          // overlay is drawn only when the vertical scroll equals the pane's y offset.
          if (FreezePaneRenderer.isBeyondRowEnd(activeCell, selection)) {
            overlayBounds.set(overlayBounds.left, overlayBounds.top, overlayBounds.right + 10, overlayBounds.bottom);
          } else if (renderer.isAtRightEdge(selection)) {
            shouldDrawOverlay = scrollOffsetY == state.getYOffset();
          }
        }
        if (state instanceof VerticalFreezePane) {
          // Past the column end the bounds extend 10 pixels down; otherwise, at the bottom edge,
          // the overlay is drawn only when the horizontal scroll equals the pane's x offset.
          if (FreezePaneRenderer.isBeyondColumnEnd(activeCell, selection)) {
            overlayBounds.set(overlayBounds.left, overlayBounds.top, overlayBounds.right, overlayBounds.bottom + 10);
          } else if (renderer.isAtBottomEdge(selection)) {
            shouldDrawOverlay = scrollOffsetX == state.getXOffset();
          }
        }

        if (shouldDrawOverlay) {
          //  Draw the overlay for the selected area
          int overlaySave = canvas.save();
          canvas.clipRect(overlayBounds);
          renderer.host.getRangeDragListener().dashedRectDrawer.draw(canvas, state.getXOffset(), state.getYOffset());
          canvas.restoreToCount(overlaySave);
        }
      }

      // The selection is drawn a second time, on top of the dashed overlay and clipped to the
      // visible rect.
      if (renderer.host.getActiveSelection().hasSelection()) {
        int handlesSave = canvas.save();
        canvas.clipRect(renderer.pane.getVisibleRect());
        renderer.host.getActiveSelection().overlayView
            .drawSelection(canvas, renderer.pane.getXOffset(), renderer.pane.getYOffset());
        canvas.restoreToCount(handlesSave);
      }
    }
  }
}
