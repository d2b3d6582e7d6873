/*
 * Changes the type of one chart on a sheet by swapping its series object in the sheet's series
 * list for one the chart factory builds for the new type. The chart is found by comparing each
 * series' hashCode with drawingKey, and drawingKey is moved to the replacement's hashCode after
 * each swap, so execute and undo can keep alternating. execute switches to newType and remembers
 * the replaced series' type in oldType; undo switches back to oldType and remembers the type it
 * left in newType. Only newType and the key fields go to or come from JSON through toJson and
 * fromJson.
 */
package com.qo.android.quicksheet.actions.drawing;

import com.qo.android.quicksheet.actions.ActionsFactory;

import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellBounds;
import unnamed.ChartFactoryProxy;
import unnamed.UndoableAction;
import unnamed.Worksheet;

public class ChangeTypeChartAction extends BaseDrawingAction implements UndoableAction {

  private int newType;
  private transient int oldType;
  /**
   * hashCode of the series replaced by the last swap; toJson writes it as drawingKey.
   */
  private transient int originalKey;
  private transient boolean done = false;

  /**
   * Used when rebuilding from JSON; fromJson must then supply sheetIndex, drawingType and
   * drawingKey.
   */
  public ChangeTypeChartAction() {
    this.context = ActionsFactory.getInstance().getContext();
    this.sheet = ActionsFactory.getInstance().getSelection();
  }

  public ChangeTypeChartAction(int drawingKey, int newType) {
    this.context = ActionsFactory.getInstance().getContext();
    this.sheet = ActionsFactory.getInstance().getSelection();
    this.sheetIndex = sheet.getActiveSheetIndex();
    this.drawingType = 1;
    this.newType = newType;
    this.drawingKey = drawingKey;
  }

  /**
   * Returns the series that was replaced, or null when no series hash matches drawingKey or the
   * factory builds nothing for toType; in both null cases the list is left as it was.
   */
  private Worksheet changeType(int toType) {
    ListIterator<Worksheet> li = sheet.regionHelper.getSeriesAt(sheetIndex).listIterator();
    while (li.hasNext()) {
      Worksheet series = li.next();
      if (series == null) {
        continue;
      }
      int id = series.hashCode();
      if (id != drawingKey) {
        continue;
      }
      // getRowCount is read as the chart's current type and kept so the swap can be reversed.
      oldType = series.getRowCount();
      originalKey = id;
      Worksheet result = ChartFactoryProxy.getInstance().findSeriesAt(series, toType);
      if (result != null) {
        if(context.getSheetGrid() != null) {
          // The cached picture is dropped under the old key, since the replacement has a different
          // hash and would never reuse it.
          context.getSheetGrid().getChartStore().removePicture(id);
        }
        li.set(result);
        CellBounds selBounds = context.getDrawingController().shape;
        if(selBounds != null) {
          // The selection shape's y holds the drawing key, so it is moved to the new hash to keep
          // the chart selected.
          selBounds.y = result.hashCode();
        }
        drawingKey = result.hashCode();
        return series;
      } else {
        return null;
      }
    }
    return null;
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
    result.put( "drawingKey", originalKey );
    result.put("newTypeChart", newType);
    result.put("oldTypeChart", oldType);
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
    if( json.has( "newTypeChart" ) ){
      newType = json.getInt( "newTypeChart" );
    }
    if( json.has( "oldTypeChart" ) ){
      oldType = json.getInt( "oldTypeChart" );
    }
  }

  @Override
  public final boolean execute() {
    done = false;
    boolean b = false;
    switch (drawingType) {
      case 1: {
        // When a series is swapped, the case block runs on into default, which marks the action
        // done and returns true.
        Worksheet series = changeType(newType);
        if (series == null) {
          // A failed swap still marks the action done but returns false.
          done = true;
          break;
        }
        oldType = series.getRowCount();
        sheet.clearCellCache();
        context.refresh();
      }
      default:
        done = true;
        b = true;
        break;
    }
    return b;
  }

  @Override
  public final boolean undo() {
    done = false;
    boolean b = false;
    switch (drawingType) {
      case 1: {
        Worksheet series = changeType(oldType);
        if (series == null) {
          done = true;
          break;
        }
        // Example: changing type 2 to 5 sets oldType 2; undo then swaps back to 2 and stores 5
        // here, so a redo goes to 5 again.
        newType = series.getRowCount();
        context.refresh();
      }
      default:
        done = true;
        b = true;
        break;
    }
    return b;
  }

  @Override
  public final boolean isDone() {
    return done;
  }

}
