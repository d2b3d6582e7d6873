/*
 * Records a change to one row's height as an undoable action. It holds the sheet and row, the
 * height before the change, the signed delta, a flag handed to the tasks, and the cell range
 * selected when the action was built. toJson and fromJson carry all of these except the transient
 * flags, and fromJson rebuilds the range from four bounds and the sheet index. execute clamps the
 * delta so the height cannot drop below zero, then queues a resize task on the UI thread; undo
 * queues the reverse task, and the tasks read the action through its static getters.
 * captureRowHeight and isHeightCaptured let callers note whether the row had a custom height.
 */
package com.qo.android.quicksheet.actions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.ResizeRowTask;
import unnamed.ResizeRowReverseTask;
import unnamed.CellRange3;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;

public class ResizeRowAction implements UndoableAction{
	
	private double oldRowHeight;			
	private int sheetIndex;	
	private double rowHeightDelta;	
	private int rowIndex;
	/**
	 * Set only by captureRowHeight, to the row's custom-height flag; being transient, it is not
	 * written by toJson and is false on an instance rebuilt from JSON until captured again.
	 */
	private transient boolean heightCaptured;
	public ActionsFactory actionsFactory;	
	private CellRange3 range;
	private boolean notifyListeners;
	public transient boolean executed = false;
	
	public ResizeRowAction(){
		this.actionsFactory = ActionsFactory.getInstance();
	}
	
	public ResizeRowAction(ActionsFactory  actionsFactory, int sheetIndex, int rowIndex, double oldRowHeight, double rowHeightDelta, boolean notifyListeners){
		this.actionsFactory = actionsFactory;
		this.rowIndex = rowIndex;
		this.oldRowHeight = oldRowHeight;
		this.rowHeightDelta = rowHeightDelta;
		range = new CellRange3(actionsFactory.getSelection().selection);
		this.sheetIndex = sheetIndex;
		this.notifyListeners = notifyListeners;
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("actionId", this.getClass().getCanonicalName());

		json.put("rowIndex", rowIndex);
		json.put("rowHeightDelta", rowHeightDelta);
		json.put("notifyListeners", notifyListeners);
		json.put("sheetIndex", sheetIndex);
		json.put("firstRow", range.getFirstRow());
		json.put("firstCol", range.getFirstCol());
		json.put("lastRow", range.getLastRow());
		json.put("lastCol", range.getLastCol());
		json.put("oldRowHeight", oldRowHeight);

		return json;
	}

	@Override
	public final void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("rowIndex")) {
				rowIndex = json.getInt("rowIndex");
			}	
			if(json.has("rowHeightDelta")){
				rowHeightDelta = json.getDouble("rowHeightDelta");
			}
			if(json.has("notifyListeners")){
				notifyListeners = json.getBoolean("notifyListeners");
			}
			if(json.has("oldRowHeight")){
				oldRowHeight = json.getDouble("oldRowHeight");
			}
			if(json.has("sheetIndex")){
				sheetIndex = json.getInt("sheetIndex");
			}		
			
			// Absent bounds fall back to 0; sheetIndex is parsed above so the rebuilt range lands
			// on the stored sheet.
			int firstRow = json.has("firstRow")? json.getInt("firstRow") : 0;
			int firstCol = json.has("firstCol")? json.getInt("firstCol") : 0;
			int lastRow = json.has("lastRow")? json.getInt("lastRow") : 0;
			int lastCol = json.has("lastCol")? json.getInt("lastCol") : 0;
			range = new CellRange3(firstRow, firstCol, lastRow, lastCol, sheetIndex);
		}
	}

	@Override
	public final boolean execute() {

		executed = false;

		// Unlike the column action, which leaves a width of 1, this clamp lets the row reach
		// exactly zero height. For example, old height 20 with delta -25 sums to -5, so the delta
		// becomes -20 and 20 - 20 = 0. The rewritten delta is kept in the field for undo and
		// serialisation.
		if(oldRowHeight + rowHeightDelta <= 0d){
			rowHeightDelta = -oldRowHeight;
		}						

		actionsFactory.getContext().runOnUi(new ResizeRowTask(this));

		// true only means the task was queued on the UI thread.
		return true;

	}

	@Override
	public final boolean undo() {

		executed = false;
		
		actionsFactory.getContext().runOnUi(new ResizeRowReverseTask(this));

		return true;

	}

	@Override
	public final boolean isDone() {

		return executed;

	}

	public static double getOldRowHeight(ResizeRowAction resizeColumnAction) {
		return resizeColumnAction.oldRowHeight;
	}

	public static int getSheetIndex(ResizeRowAction resizeColumnAction) {
		return resizeColumnAction.sheetIndex;
	}

	public static double getRowHeightDelta(ResizeRowAction resizeColumnAction) {
		return resizeColumnAction.rowHeightDelta;
	}

	public static boolean isNotifyListeners(ResizeRowAction resizeColumnAction) {
		return resizeColumnAction.notifyListeners;
	}

	public static CellRange3 getRange(ResizeRowAction resizeColumnAction) {
		return resizeColumnAction.range;
	}

	public static int getRowIndex(ResizeRowAction resizeColumnAction) {
		return resizeColumnAction.rowIndex;
	}
	
	/**
	 * Reaches the row through the workbook of the factory's selection; if the sheet or the row is
	 * missing, heightCaptured keeps its earlier value.
	 */
	public static void captureRowHeight(ResizeRowAction resizeRowAction){
		ChartSheetModel sheetModel = resizeRowAction.actionsFactory.getSelection().getWorkbook().getSheet(resizeRowAction.sheetIndex);
		if(sheetModel != null){
			ChartRow rowModel = sheetModel.getRow(resizeRowAction.rowIndex);			
			if(rowModel != null){
				resizeRowAction.heightCaptured = rowModel.isCustomHeight();
			}
		}		
	}
	
	public static boolean isHeightCaptured(ResizeRowAction resizeRowAction){
		return resizeRowAction.heightCaptured;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Covers the same fields as equals, with doubles hashed by bit pattern.
		result = prime * result + (notifyListeners ? 1231 : 1237);
		long temp;
		temp = Double.doubleToLongBits(oldRowHeight);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((range == null) ? 0 : range.hashCode());
		temp = Double.doubleToLongBits(rowHeightDelta);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + rowIndex;
		result = prime * result + sheetIndex;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResizeRowAction other = (ResizeRowAction) obj;		
		if (notifyListeners != other.notifyListeners)
			return false;
		if (Double.doubleToLongBits(oldRowHeight) != Double
				.doubleToLongBits(other.oldRowHeight))
			return false;
		if (range == null) {
			if (other.range != null)
				return false;
		} else if (!range.equals(other.range))
			return false;
		if (Double.doubleToLongBits(rowHeightDelta) != Double
				.doubleToLongBits(other.rowHeightDelta))
			return false;
		if (rowIndex != other.rowIndex)
			return false;
		if (sheetIndex != other.sheetIndex)
			return false;
		return true;
	}
	
	

}
