/*
 * Records a clean-up restore over the active sheet and the current selection as an action that can
 * be serialised, replayed and undone. execute resets the executed flag and queues a restore task
 * on the UI thread; undo queues nothing and only marks the action done. The static getters let the
 * task read the sheet index, factory and range. isValidSheetIndex checks an index against the
 * singleton factory's workbook.
 */
package com.qo.android.quicksheet.actions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.RestoreCleanUpTask;
import unnamed.CellRange3;

public class RestoreCleanUpAction implements UndoableAction{

	private int sheetIndex;	
	private transient ActionsFactory actionsFactory;	
	private CellRange3 range;
	public transient boolean executed = false;

	public RestoreCleanUpAction(){
		this.actionsFactory = ActionsFactory.getInstance();
	}

	public RestoreCleanUpAction(ActionsFactory actionsFactory) {
		this.actionsFactory = actionsFactory;
		// Both the sheet index and the range are read from the factory's selection at
		// construction, so the action targets whatever sheet and cells were active at that moment.
		this.sheetIndex = actionsFactory.getSelection().getActiveSheetIndex();
		range = new CellRange3(actionsFactory.getSelection().selection);
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("actionId", this.getClass().getCanonicalName());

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
			if(json.has("sheetIndex")){
				sheetIndex = json.getInt("sheetIndex");
			}			
			// Missing bounds default to 0; sheetIndex is read first because the range is built
			// with it.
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

		actionsFactory.getContext().runOnUi(new RestoreCleanUpTask(this));

		return true;

	}

	@Override
	public final boolean undo() {
		
		// Undo does no work here; it sets executed to true, so isDone reports completion
		// immediately.
		executed = true;

		return true;

	}

	@Override
	public final boolean isDone() {

		return executed;

	}

	public static int getSheetIndex(RestoreCleanUpAction restoreCleanUpAction) {
		return restoreCleanUpAction.sheetIndex;
	}

	public static ActionsFactory getActionsFactory(RestoreCleanUpAction restoreCleanUpAction) {
		return restoreCleanUpAction.actionsFactory;
	}

	public static CellRange3 getRange(RestoreCleanUpAction restoreCleanUpAction) {
		return restoreCleanUpAction.range;
	}

	public static boolean isValidSheetIndex(int sheetIndex) {
		// Valid indices run from 0 inclusive to the sheet count exclusive: with 3 sheets, 0 to 2
		// pass while -1 and 3 fail. The workbook comes from the singleton, not from any instance's
		// factory.
		return sheetIndex >= 0 && sheetIndex < ActionsFactory.getInstance().getSelection().getWorkbook().getSheetCount();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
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
		RestoreCleanUpAction other = (RestoreCleanUpAction) obj;
		if (range == null) {
			if (other.range != null)
				return false;
		} else if (!range.equals(other.range))
			return false;
		if (sheetIndex != other.sheetIndex)
			return false;
		return true;
	}	
	
}
