/*
 * Removes one chart from its sheet and puts it back on undo, acting only on drawingType 1 and
 * treating other types as a finished no-op in execute. The target is fixed at construction from a
 * CellBounds (span, x and y become sheetIndex, drawingType and drawingKey) or restored from JSON.
 * Its onRedo override only clears the drawing selection, while undo goes through the base onUndo
 * to bring the restored chart into view or switch to its sheet. Equality and hashCode use the same
 * three key fields.
 */
package com.qo.android.quicksheet.actions.drawing;

import com.qo.android.quicksheet.actions.ActionsFactory;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellBounds;
import unnamed.SheetEditorController;
import unnamed.SpreadsheetController;
import unnamed.UndoableAction;

public class DeleteDrawingAction extends BaseDrawingAction implements UndoableAction {

  private transient boolean done = false;

  public DeleteDrawingAction() {
    this.context = ActionsFactory.getInstance().getContext();
    this.sheet = ActionsFactory.getInstance().getSelection();
  }

  public DeleteDrawingAction(SheetEditorController ctx, SpreadsheetController xc, CellBounds bounds) {
    context = ctx;
    sheet = xc;
    // CellBounds fields map as span to sheetIndex, x to drawingType and y to drawingKey, matching
    // the layout built by createBounds.
    sheetIndex = bounds.span;
    drawingType = bounds.x;
    drawingKey = bounds.y;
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
    return result;
  }

  /**
   * Deserialize an action from json input @param json serialized data
   *
   * @throws JSONException json
   */
  @Override
  public final void fromJson(JSONObject json) throws JSONException {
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
  }

  @Override
  public final boolean execute() {
    done = false;
    boolean b = false;
    switch (drawingType) {
      case 1: {
        // The result of removeSeries becomes the return value, passed through onRedo.
        b = sheet.regionHelper.removeSeries(sheetIndex, drawingKey);
        b = onRedo(b);
        // -1 is set as the active chart type because no chart stays active after the delete.
        context.setActiveChartType(-1);
        done = true;
        return b;
      }
    }
    done = true;
    return true;
  }

  @Override
  protected final boolean onRedo(boolean b) {
    context.getDrawingController().clear();
    return b;
  }

  @Override
  public final boolean undo() {
    boolean b = false;
    switch (drawingType) {
      case 1: {
        // isSeriesUnlocked provides the success flag for the undo; the base onUndo then scrolls to
        // the chart or switches to its sheet.
        b = sheet.regionHelper.isSeriesUnlocked(sheetIndex, drawingKey);
        b = onUndo(b);
        // The restored series' getRowCount becomes the active chart type, the reverse of the -1
        // set in execute.
        int id = sheet.regionHelper.findSeries(sheetIndex, drawingKey).getRowCount();
        context.setActiveChartType(id);
        done = true;
        return b;
      }
    }
    // For other drawing types undo reports failure and leaves done unchanged.
    return false;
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
    DeleteDrawingAction other = (DeleteDrawingAction) obj;
    if (drawingKey != other.drawingKey) {
      return false;
    }
    if (drawingType != other.drawingType) {
      return false;
    }
    if (sheetIndex != other.sheetIndex) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: key 7, type 1 and sheet 0 give 38, then 1179, then 36549; int overflow wraps, which
    // is expected when drawingKey is itself a hash.
    int subHash = 31 + drawingKey;
    subHash = 31 * subHash + drawingType;
    return 31 * subHash + sheetIndex;
  }
}
