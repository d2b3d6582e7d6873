/*
 * Holds the shared state and on-screen behavior of undoable drawing actions that target one
 * drawing on one sheet. Subclasses set sheetIndex, drawingType and a key, change the model, then
 * pass their success flag through onRedo or onUndo. When the drawing's sheet is active, those
 * hooks bring the drawing into view or refresh it through runnables posted on the UI thread.
 * Otherwise they install a listener callback and post a switch to the drawing's sheet. Only
 * drawingType 1 resolves a position here.
 */
package com.qo.android.quicksheet.actions.drawing;

import android.graphics.Rect;

import com.qo.android.quicksheet.actions.ActionsFactory;

import unnamed.CellBounds;
import unnamed.DrawingPosition;
import unnamed.ClearEndListener;
import unnamed.ClearStartListener;
import unnamed.IoUtils;
import unnamed.PixelPoint;
import unnamed.SelectIndexRunnable;
import unnamed.SetRangeRunnable;
import unnamed.SheetEditorController;
import unnamed.SpreadsheetController;
import unnamed.UpdateRangeRunnable;

public abstract class BaseDrawingAction {

  protected int sheetIndex;
  protected int drawingType;
  public int drawingKey;
  /**
   * Key used by onRedo, set by subclasses before calling it; onUndo uses drawingKey instead.
   */
  public transient int pendingKey;
  public transient SheetEditorController context;
  protected transient SpreadsheetController sheet;

  protected BaseDrawingAction() {}

  /**
   * Returns null for any drawingType other than 1, so the callers below rely on type 1 drawings.
   */
  private DrawingPosition resolvePosition(int key) {
    DrawingPosition newPosition = null;
    SpreadsheetController xc = sheet;
    switch (drawingType) {
      case 1: {
        newPosition = IoUtils.getCellLocation(xc, sheetIndex, key);
        break;
      }
    }
    return newPosition;
  }

  private void selectLater(int newKey){
    SelectIndexRunnable selector = new SelectIndexRunnable(this, newKey);
    // Posting through runOnUi defers the sheet selection to the UI thread instead of running it
    // inside the action.
    context.runOnUi(selector);
  }

  public final void moveDrawing(int key) {
    // Nothing is moved once the quicksheet is finishing, since the UI it posts to is going away.
    if (!ActionsFactory.getInstance().getQuicksheet().isFinishing()) {
      DrawingPosition newPosition = resolvePosition(key);
      CellBounds newBounds = createBounds(newPosition, key);
      // If the controller reports these new bounds as selected, they are selected again, keeping
      // the selection on the moved drawing.
      if (context.getDrawingController().isSelected(newBounds)) {
        context.getDrawingController().select(newBounds);
      }
      context.runOnUi(new SetRangeRunnable(this, newPosition));
    }
  }

  public final CellBounds createBounds(DrawingPosition newPosition, int key) {
    // The first visible X and Y of the grid are subtracted below to turn sheet pixels into view
    // pixels.
    int scrollX = context.getSheetGrid().getFirstVisibleX();
    int scrollY = context.getSheetGrid().getFirstVisibleY();
    DrawingPosition endPoint = IoUtils.getTypedCellLocation(sheet, sheetIndex, drawingType, key);
    int dx = (newPosition.x - scrollX);
    int dy = (newPosition.y - scrollY);
    int dx2 = (endPoint.x - scrollX);
    int dy2 = (endPoint.y - scrollY);
    // Example: start (500, 300), end (700, 450) and scroll (200, 100) give the view rect (300,
    // 200, 500, 350).
    Rect bounds = new Rect(dx, dy, dx2, dy2);
    return new CellBounds(drawingType, key, bounds, sheetIndex);
  }

  /**
   * Returns b unchanged; the UI work runs only when b is true and the quicksheet is not finishing.
   */
  protected boolean onRedo(boolean b) {
    if (b && !ActionsFactory.getInstance().getQuicksheet().isFinishing()) {
      if (sheet.getActiveSheetIndex() == sheetIndex) {
        int key = pendingKey;
        int viewWidth = context.getSheetGrid().getVisibleWidth();
        int viewHeight = context.getSheetGrid().getVisibleHeight();
        // Visible area in view coordinates; intersect below also shrinks this rect to the overlap.
        Rect screenRect = new Rect(0, 0, viewWidth, viewHeight);
        DrawingPosition newPos = resolvePosition(key);
        DrawingPosition endPoint = IoUtils.getTypedCellLocation(sheet, sheetIndex, drawingType, key);
        PixelPoint pp = new PixelPoint(endPoint.x, endPoint.y);
        int dx = 0, dy = 0;
        if (context.getFreezePaneController() != null) {
          dx = context.getFreezePaneController().getColumnPosition(pp.x);
          dy = context.getFreezePaneController().getRowPosition(pp.y);
        }
        // Shifts the drawing by the pane scroll offsets measured at its end point before testing it
        // against the visible area.
        Rect newRect = new Rect(newPos.x - dx, newPos.y - dy, endPoint.x - dx, endPoint.y - dy);
        // Example: a 1080x1600 view and a drawing at (2000, 100)-(2400, 400) with no freeze pane
        // share no area, so the sheet is moved to the drawing instead of updating it in place.
        if (!screenRect.intersect(newRect)) { // drawing is off screen
          moveDrawing(pendingKey);
        } else {
          int drawingKey = pendingKey;
          if (!ActionsFactory.getInstance().getQuicksheet().isFinishing()) {
            DrawingPosition newPosition2 = resolvePosition(drawingKey);
            UpdateRangeRunnable updateRangeRunnable = new UpdateRangeRunnable(this, newPosition2, drawingKey);
            context.runOnUi(updateRangeRunnable);
          }
        }
      } else {
        // On another sheet, the listener is set before the sheet switch is posted, so it is in
        // place when the switch finishes.
        ClearStartListener clearStartListener = new ClearStartListener(this);
        context.getQuicksheet().setActionCallback(clearStartListener);
        selectLater(sheetIndex);
      }
    }
    return b;
  }

  protected boolean onUndo(boolean b) {
    if (b) {
      if (sheet.getActiveSheetIndex() == sheetIndex) {
        // Uses drawingKey, not pendingKey, to find the drawing to bring into view.
        moveDrawing(drawingKey);
      } else {
        ClearEndListener clearEndListener = new ClearEndListener(this);
        context.getQuicksheet().setActionCallback(clearEndListener);
        selectLater(sheetIndex);
      }
    }
    return b;
  }
}
