/*
 * Records a move of one sheet tab from oldSheetIndex to newSheetIndex as an undoable action that
 * can be written to and read back from JSON. execute and undo move nothing themselves: each resets
 * the public executed flag and queues a forward or reverse task on the UI thread, and those tasks
 * reach the action's state through the static accessors. Listeners come from the caller in the
 * full constructor. When the action is restored by fromJson, they are pulled from the singleton
 * factory's sheet tab host instead, and the refresh-pending flag is raised.
 */
package com.qo.android.quicksheet.actions;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.ReorderSheetsTask;
import unnamed.ReorderSheetsReverseTask;
import unnamed.SheetTabListener;

public class ReorderSheetsAction implements UndoableAction{
	
	private transient ActionsFactory actionsFactory;
	/**
	 * Set to true only by fromJson, so it marks instances rebuilt from JSON; tasks read it through
	 * isRefreshPending and reset it with clearRefreshPending.
	 */
	private transient boolean sheetsRefreshPending;
	private transient ArrayList<SheetTabListener> sheetListeners;
	
	private int oldSheetIndex;
	private int newSheetIndex;	
	/**
	 * Cleared by execute and undo and never set to true inside this class, so isDone stays false
	 * until code elsewhere sets it.
	 */
	public transient boolean executed = false;
	
	public ReorderSheetsAction(){
		this.actionsFactory = ActionsFactory.getInstance();
	}
	
	public ReorderSheetsAction(ActionsFactory  actionsFactory, ArrayList<SheetTabListener> sheetListeners, int oldSheetIndex,int newSheetIndex){
		this.actionsFactory = actionsFactory;
		this.oldSheetIndex = oldSheetIndex;
		this.newSheetIndex = newSheetIndex;
		this.sheetListeners = sheetListeners;
	}

	@Override
	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("actionId", this.getClass().getCanonicalName());
		json.put("oldSheetIndex", oldSheetIndex);
		json.put("newSheetIndex", newSheetIndex);

		return json;
	}

	@Override
	public final void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			if (json.has("oldSheetIndex")) {
				oldSheetIndex = json.getInt("oldSheetIndex");
			}	
			if(json.has("newSheetIndex")){
				newSheetIndex = json.getInt("newSheetIndex");
			}
		}
		this.sheetsRefreshPending = true;
		this.sheetListeners = ActionsFactory.getInstance().getQuicksheet().getSheetTabsHost().getTabListeners();
	}

	@Override
	public final boolean execute() {
		
		executed = false;
		
		actionsFactory.getContext().runOnUi(new ReorderSheetsTask(this));
		
		// Returning true reports only that the task was queued, not that the move has happened.
		return true;
	}

	@Override
	public final boolean undo() {
		
		executed = false;
		
		actionsFactory.getContext().runOnUi(new ReorderSheetsReverseTask(this));
		
		return true;
	}

	@Override
	public final boolean isDone() {
		
		return executed;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Only the two indices take part, matching equals; for example old 2 and new 0 give 31 *
		// (31 * 1 + 0) + 2 = 963.
		int result = 1;
		result = prime * result + newSheetIndex;
		result = prime * result + oldSheetIndex;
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
		ReorderSheetsAction other = (ReorderSheetsAction) obj;
		if (newSheetIndex != other.newSheetIndex)
			return false;
		if (oldSheetIndex != other.oldSheetIndex)
			return false;
		return true;
	}
	
	/**
	 * @return the oldSheetIndex
	 */
	public static int getOldSheetIndex(ReorderSheetsAction reorderSheetsAction) {
		return reorderSheetsAction.oldSheetIndex;
	}

	/**
	 * @return the actionsFactory
	 */
	public static ActionsFactory getActionsFactory(
			ReorderSheetsAction reorderSheetsAction) {
		return reorderSheetsAction.actionsFactory;
	}
	
	public static boolean isRefreshPending(
			ReorderSheetsAction reorderSheetsAction) {
		return reorderSheetsAction.sheetsRefreshPending;
	}

	public static boolean clearRefreshPending(
			ReorderSheetsAction reorderSheetsAction) {
		reorderSheetsAction.sheetsRefreshPending = false;
		// Always returns false after clearing the flag.
		return false;
	}

	/**
	 * @return the newSheetIndex
	 */
	public static int getNewSheetIndex(ReorderSheetsAction reorderSheetsAction) {
		return reorderSheetsAction.newSheetIndex;
	}

	public static void notifySheetMoved(ReorderSheetsAction reorderSheetsAction, int oldSheetIndex, int newSheetIndex) {
		// Nobody is notified when the list is null or empty, or when both indices are equal, so a
		// move onto the same position is silent. Otherwise each listener gets onSelect(old, new)
		// in list order.
		if (reorderSheetsAction.sheetListeners != null && reorderSheetsAction.sheetListeners.size() > 0 && oldSheetIndex != newSheetIndex){
			for (SheetTabListener listener : reorderSheetsAction.sheetListeners){
				listener.onSelect(oldSheetIndex, newSheetIndex);
			}
		}
	}

}
