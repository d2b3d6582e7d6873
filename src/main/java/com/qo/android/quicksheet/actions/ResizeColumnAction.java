/*
 * Records a change to one column's width as an undoable action. It holds the sheet and column, the
 * width before the change, the signed delta, a flag handed to the tasks, and the cell range
 * selected when the action was built. All of these go into toJson, and fromJson reads them back,
 * rebuilding the range from four bounds plus the sheet index. execute first clamps the delta so
 * the width stays positive, then queues a resize task on the UI thread; undo queues the reverse
 * task, and both tasks read the action through the static getters.
 */
package com.qo.android.quicksheet.actions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.ResizeColumnTask;
import unnamed.ResizeColumnReverseTask;
import unnamed.CellRange3;

public class ResizeColumnAction implements UndoableAction{

	private double oldColumnWidth;	
	private int sheetIndex;	
	private double columnWidthDelta;		
	private int columnIndex;	
	private ActionsFactory actionsFactory;
	private CellRange3 range;
	private boolean notifyListeners;
	public transient boolean executed = false;
	
	public ResizeColumnAction(){
		this.actionsFactory = ActionsFactory.getInstance();
	}
	
	public ResizeColumnAction(ActionsFactory actionsFactory, int sheetIndex, int columnIndex, double oldColumnWidth, double columnWidthDelta, boolean notifyListeners){
		this.actionsFactory = actionsFactory;
		this.columnIndex = columnIndex;
		this.oldColumnWidth = oldColumnWidth;
		this.columnWidthDelta = columnWidthDelta;
		// The range is built from the factory's selection at construction time, not when the
		// action runs.
		range = new CellRange3(actionsFactory.getSelection().selection);
		this.sheetIndex = sheetIndex;
		this.notifyListeners = notifyListeners;
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("actionId", this.getClass().getCanonicalName());

		json.put("columnIndex", columnIndex);
		json.put("columnWidthDelta", columnWidthDelta);
		json.put("notifyListeners", notifyListeners);
		json.put("oldColumnWidth", oldColumnWidth);
		json.put("sheetIndex", sheetIndex);
		json.put("firstRow", range.getFirstRow());
		json.put("firstCol", range.getFirstCol());
		json.put("lastRow", range.getLastRow());
		json.put("lastCol", range.getLastCol());

		return json;
	}

	@Override
	public final void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("columnIndex")) {
				// The int read from JSON is narrowed to short before being stored in the int
				// field, so values outside the short range come back changed.
				columnIndex = (short) json.getInt("columnIndex");
			}	
			if(json.has("columnWidthDelta")){
				columnWidthDelta = json.getDouble("columnWidthDelta");
			}
			if(json.has("notifyListeners")){
				notifyListeners = json.getBoolean("notifyListeners");
			}
			if(json.has("oldColumnWidth")){
				oldColumnWidth = json.getDouble("oldColumnWidth");
			}
			if(json.has("sheetIndex")){
				sheetIndex = json.getInt("sheetIndex");
			}		
			// Missing bounds default to 0, giving a range from row 0, column 0 to row 0, column 0.
			// sheetIndex must be parsed before this point because the rebuilt range takes it.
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
		
		// When the delta would bring the width to zero or below, it is rewritten so the new width
		// is exactly 1. For example, old width 50 and delta -60 sum to -10, so the delta becomes
		// -49 and 50 - 49 = 1. The clamped value stays in the field, so undo and toJson see it.
		if(oldColumnWidth + columnWidthDelta <= 0d){
			columnWidthDelta = -oldColumnWidth + 1d;
		}	

		actionsFactory.getContext().runOnUi(new ResizeColumnTask(this));

		return true;

	}
	
	@Override
	public final boolean undo() {

		executed = false;

		actionsFactory.getContext().runOnUi(new ResizeColumnReverseTask(this));

		return true;

	}

	@Override
	public final boolean isDone() {

		return executed;

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same fields as equals, with doubles folded through their bit patterns so the
		// two methods agree.
		result = prime * result + columnIndex;
		long temp;
		temp = Double.doubleToLongBits(columnWidthDelta);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + (notifyListeners ? 1231 : 1237);
		temp = Double.doubleToLongBits(oldColumnWidth);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((range == null) ? 0 : range.hashCode());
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
		ResizeColumnAction other = (ResizeColumnAction) obj;
		if (columnIndex != other.columnIndex)
			return false;
		if (Double.doubleToLongBits(columnWidthDelta) != Double
				.doubleToLongBits(other.columnWidthDelta))
			return false;
		if (notifyListeners != other.notifyListeners)
			return false;
		if (Double.doubleToLongBits(oldColumnWidth) != Double
				.doubleToLongBits(other.oldColumnWidth))
			return false;
		if (range == null) {
			if (other.range != null)
				return false;
		} else if (!range.equals(other.range))
			return false;
		if (sheetIndex != other.sheetIndex)
			return false;
		return true;
	}

	public static int getSheetIndex(ResizeColumnAction resizeColumnAction) {
		return resizeColumnAction.sheetIndex;
	}

	public static double getColumnWidthDelta(ResizeColumnAction resizeColumnAction) {
		return resizeColumnAction.columnWidthDelta;
	}

	public static boolean isNotifyListeners(ResizeColumnAction resizeColumnAction) {
		return resizeColumnAction.notifyListeners;
	}

	public static CellRange3 getRange(ResizeColumnAction resizeColumnAction) {
		return resizeColumnAction.range;
	}

	public static ActionsFactory getActionsFactory(ResizeColumnAction resizeColumnAction) {
		return resizeColumnAction.actionsFactory;
	}
	
	public static double getOldColumnWidth(ResizeColumnAction resizeColumnAction) {
		return resizeColumnAction.oldColumnWidth;
	}
	
	public static int getColumnIndex(ResizeColumnAction resizeColumnAction) {
		return resizeColumnAction.columnIndex;
	}

}
