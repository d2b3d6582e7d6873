/*
 * Moves a chart to a new top-left position on the grid while keeping its size, and puts it back on
 * undo. The target corners are given in grid pixels, turned into cell positions through IoUtils,
 * and applied with setSeriesBounds. execute records the chart's previous corners in transient
 * fields, and undo uses them, so undo depends on an earlier execute in the same session. The base
 * onRedo then refreshes the chart or scrolls to it, and undo goes through onUndo; equality covers
 * all seven serialized fields.
 */
package com.qo.android.quicksheet.actions.drawing;

import com.qo.android.quicksheet.actions.ActionsFactory;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellBorder;
import unnamed.CellBounds;
import unnamed.DrawingPosition;
import unnamed.IoUtils;
import unnamed.SheetEditorController;
import unnamed.SpreadsheetController;
import unnamed.UndoableAction;

public class ReplaceDrawingAction extends BaseDrawingAction implements UndoableAction {

  private int top;
  private int left;
  private int bottom;
  private int right;
  /**
   * Start corner before the move, filled by execute and used by undo.
   */
  private transient CellBorder previousBorder;
  /**
   * End corner before the move, paired with previousBorder on undo.
   */
  private transient CellBorder initialBorder;
  private transient boolean done;

  public ReplaceDrawingAction() {
    this.context = ActionsFactory.getInstance().getContext();
    this.sheet = ActionsFactory.getInstance().getSelection();
  }

  public ReplaceDrawingAction(SheetEditorController ctx, SpreadsheetController xc, CellBounds bounds, int top, int left) {
    context = ctx;
    sheet = xc;
    sheetIndex = bounds.span;
    drawingType = bounds.x;
    drawingKey = bounds.y;
    // The size is kept from the current bounds; example: top 120, left 40 and a 300 by 200 rect
    // give bottom 320 and right 340.
    bottom = top + bounds.bounds.height();
    right = left + bounds.bounds.width();
    this.top = top;
    this.left = left;
  }

  /**
   * Serialize the entire action to json format, including inherited properties
   *
   * @return serialized json object
   */
  @Override
  public final JSONObject toJson() throws JSONException{
    JSONObject result = new JSONObject();
    result.put( "actionId", getClass().getCanonicalName() );
    result.put( "sheetIndex", sheetIndex );
    result.put( "drawingType", drawingType );
    result.put( "drawingKey", drawingKey );
    result.put( "newTopOnGrid", top );
    result.put( "newLeftOnGrid", left );
    result.put( "newBottomOnGrid", bottom );
    result.put( "newRightOnGrid", right );
    return result;
  }

  /**
   * Deserialize an action from json input @param json serialized data
   *
   * @throws JSONException json
   */
  @Override
  public final void fromJson(JSONObject json) throws JSONException{
    if( json == null ){
      return;
    }
    // unpack inherited values
    if( json.has( "sheetIndex" ) ){
      sheetIndex = json.getInt( "sheetIndex" );
    }
    if( json.has( "drawingType" ) ){
      drawingType = json.getInt( "drawingType" );
    }
    if( json.has( "drawingKey" ) ){
      drawingKey = json.getInt( "drawingKey" );
    }
    if( json.has( "newTopOnGrid" ) ){
      top = json.getInt( "newTopOnGrid" );
    }
    if( json.has( "newLeftOnGrid" ) ){
      left = json.getInt( "newLeftOnGrid" );
    }
    if( json.has( "newBottomOnGrid" ) ){
      bottom = json.getInt( "newBottomOnGrid" );
    }
    if( json.has( "newRightOnGrid" ) ){
      right = json.getInt( "newRightOnGrid" );
    }
  }

  @Override
  public final boolean execute() {
    CellBorder startBorder = null;
    done = false;
    switch (drawingType) {
      case 1:
        // Only type 1 gets a previous start corner; for other types it stays null.
        startBorder = IoUtils.getCellBounds(sheet, sheetIndex, drawingKey);
        break;
    }
    previousBorder = startBorder;
    initialBorder = IoUtils.getTypedCellPosition(sheet, sheetIndex, drawingType, drawingKey);
    // DrawingPosition takes x before y, so left and top are passed in that order.
    DrawingPosition topCell = new DrawingPosition(sheetIndex, left, top);
    CellBorder newTop = IoUtils.computeCellPosition(sheet, topCell);
    DrawingPosition bottomCell = new DrawingPosition(sheetIndex, right, bottom);
    CellBorder newRight = IoUtils.computeCellPosition(sheet, bottomCell);
    boolean b = false;
    switch (drawingType) {
      case 1: {
        b = sheet.regionHelper.setSeriesBounds(sheetIndex, drawingKey, newTop, newRight);
        // pendingKey is set before onRedo, because the base onRedo locates the drawing by
        // pendingKey.
        pendingKey = drawingKey;
        b = onRedo(b);
        done = true;
        return b;
      }
    }
    done = true;
    return true;
  }

  @Override
  public final boolean undo() {
    done = false;
    boolean b = false;
    switch (drawingType) {
      case 1: {
        // pendingKey from execute locates the chart, and both saved corners are written back
        // together.
        b = sheet.regionHelper.setSeriesBounds(sheetIndex, pendingKey, previousBorder, initialBorder);
        // The base onUndo brings the chart into view on its sheet, or switches to that sheet.
        b = onUndo(b);
        done = true;
        return b;
      }
    }
    done = true;
    return true;
  }

  @Override
  public final boolean isDone() {
    return done;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    ReplaceDrawingAction other = (ReplaceDrawingAction) obj;
    if (sheetIndex != other.sheetIndex) {
      return false;
    }
    if (drawingType != other.drawingType) {
      return false;
    }
    if (drawingKey != other.drawingKey) {
      return false;
    }
    if (top != other.top) {
      return false;
    }
    if (left != other.left) {
      return false;
    }
    if (bottom != other.bottom) {
      return false;
    }
    if (right != other.right) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds in the same seven fields as equals, each step multiplying by 31, so equal actions get
    // equal hashes.
    int subHash = 31 + sheetIndex;
    subHash = 31 * subHash + drawingType;
    subHash = 31 * subHash + drawingKey;
    subHash = 31 * subHash + top;
    subHash = 31 * subHash + left;
    subHash = 31 * subHash + bottom;
    return 31 * subHash + right;
  }
}
