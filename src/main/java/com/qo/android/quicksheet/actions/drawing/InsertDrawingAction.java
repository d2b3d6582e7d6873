/*
 * Adds a new chart, built by the chart factory from a chart id and a cell range, to the active
 * sheet's chart list, and removes it again on undo. The id constructor takes the current selection
 * range and inserts immediately, while the no-argument constructor plus fromJson rebuild the id
 * and range so that execute inserts lazily. After the insert, execute uses the base onUndo to
 * bring the chart into view or switch sheets. This class overrides onUndo to clear the selection
 * and active chart type, and redirects onRedo to the base onUndo. drawingKey is the new chart's
 * hashCode.
 */
package com.qo.android.quicksheet.actions.drawing;

import com.qo.android.quicksheet.actions.ActionsFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChartController;
import unnamed.ChartFactoryProxy;
import unnamed.ChartSheetModel;
import unnamed.CellRange3;
import unnamed.UndoableAction;
import unnamed.Worksheet;

public class InsertDrawingAction extends BaseDrawingAction implements UndoableAction {

  private int chartId;
  private CellRange3 range;
  private Worksheet chart;
  private transient boolean done = false;

  /**
   * Takes the active sheet index and type 1 as defaults; fromJson can overwrite them.
   */
  public InsertDrawingAction() {
    this.context = ActionsFactory.getInstance().getContext();
    this.sheet = ActionsFactory.getInstance().getSelection();
    this.sheetIndex = sheet.getActiveSheetIndex();
    this.drawingType = 1;
  }

  public InsertDrawingAction(int id) {
    this.context = ActionsFactory.getInstance().getContext();
    this.sheet = ActionsFactory.getInstance().getSelection();
    this.sheetIndex = sheet.getActiveSheetIndex();
    this.drawingType = 1;
    chartId = id;
    // The selection range captured now is what toJson writes and what the factory builds the chart
    // from.
    range = sheet.selection;
    insertChart();
  }

  private void insertChart() {
    // A null result leaves the sheet unchanged and drawingKey untouched.
    chart = ChartFactoryProxy.getInstance().findSeries(chartId, range);
    if (chart != null) {
      ChartController regionHelper = sheet.regionHelper;
      ChartSheetModel sheetModel = regionHelper.sheet.getWorkbook().getSheet(sheetIndex);
      List<Worksheet> charts = sheetModel.getCharts();
      // A missing or empty list is replaced by a new list, which setCharts then stores on the
      // sheet.
      if (charts == null || charts.size() == 0) {
        charts = new ArrayList<>();
      }
      charts.add(chart);
      sheetModel.setCharts(charts);
      // The chart is registered with baseLayer so its cell ranges are tracked like the other
      // charts.
      regionHelper.sheet.baseLayer.trackSheet(chart);
      if(context.getTouchController() != null) {
        context.getTouchController().refreshSheetView();
      }
      // The key is the chart's hashCode, which the series lookups in execute and undo use.
      drawingKey = chart.hashCode();
    }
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
    result.put( "chartId", chartId );
    // The four bounds are written only when a range exists; otherwise fromJson rebuilds a range of
    // all zeros.
    if (range != null) {
      result.put("firstCol", range.getFirstCol());
      result.put("firstRow", range.getFirstRow());
      result.put("lastCol", range.getLastCol());
      result.put("lastRow", range.getLastRow());
    }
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
    if( json.has( "chartId" ) ){
      chartId = json.getInt( "chartId" );
    }
    int firstCol = json.has( "firstCol" ) ? json.getInt( "firstCol" ) : 0;
    int firstRow = json.has( "firstRow" ) ? json.getInt( "firstRow" ) : 0;
    int lastCol = json.has( "lastCol" ) ? json.getInt( "lastCol" ) : 0;
    int lastRow = json.has( "lastRow" ) ? json.getInt( "lastRow" ) : 0;
    // sheetIndex is read above, before this line, so the rebuilt range lands on the deserialized
    // sheet, or on the active one when the key is absent.
    range = new CellRange3( firstRow, firstCol, lastRow, lastCol, sheetIndex );
  }

  @Override
  public final boolean execute() {
    done = false;
    boolean b;
    switch (drawingType) {
      case 1:
        // A chart already built by the id constructor is not inserted twice; after fromJson chart
        // is null, so the insert happens here.
        if (chart == null) {
          insertChart();
        }
        if (chart != null) {
          sheet.clearCellCache();
          // super.onUndo is called directly, skipping this class's override, to get the base
          // scroll-into-view or sheet-switch behavior.
          b = super.onUndo(sheet.regionHelper.isSeriesUnlocked(sheetIndex, drawingKey));
          context.setActiveChartType(chartId);
          done = true;
          break;
        }
        b = false;
        break;
      // Reached only for other drawing types. It returns true while done stays false.
      default:
        b = true;
        break;
    }
    return b;
  }

  @Override
  protected final boolean onRedo(boolean b) {
    // Redo shows the chart the same way execute does, through the base onUndo.
    return super.onUndo(b);
  }

  @Override
  public final boolean undo() {
    boolean b = false;
    switch (drawingType) {
      case 1: {
        // The chart is found by drawingKey, the hash set when it was inserted.
        b = sheet.regionHelper.removeSeries(sheetIndex, drawingKey);
        b = onUndo(b);
        break;
      }
    }
    return b;
  }

  @Override
  protected final boolean onUndo(boolean b) {
    context.getDrawingController().clear();
    context.setActiveChartType(-1);
    return b;
  }

  @Override
  public final boolean isDone() {
    return done;
  }
}
