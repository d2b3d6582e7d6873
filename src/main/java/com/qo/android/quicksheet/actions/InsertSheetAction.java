/*
 * Wraps inserting a sheet as an undoable action. Its execute only posts an InsertSheetTask to the
 * UI through the held Quicksheet's sheet view controller. Its undo only marks the action as
 * undone. Static accessors expose the Quicksheet and the restored flag outside the class.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.Quicksheet;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.InsertSheetTask;

public class InsertSheetAction implements UndoableAction {
    transient public boolean undone = false;
    private transient Quicksheet sheet;
    private transient boolean restored;

    public InsertSheetAction() {
        this.sheet = ActionsFactory.getInstance().getQuicksheet();
    }

    public InsertSheetAction(Quicksheet sheet) {
        this.sheet = sheet;
    }

    public static Quicksheet getQuicksheet(InsertSheetAction action) {
        return action.sheet;
    }

    public static boolean isRestored(InsertSheetAction action) {
        return action.restored;
    }

    /** Resets the restored flag; always returns false. */
    public static boolean clearRestored(InsertSheetAction action) {
        action.restored = false;
        return false;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Only the actionId is stored; the action carries no other data.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("actionId", getClass().getCanonicalName());
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject object) {
        // The object is not read; the call only marks this instance as restored from JSON.
        this.restored = true;
    }

    @Override
    public boolean execute() {
        this.undone = false;
        this.sheet.getSheetViewController().runOnUi(new InsertSheetTask(this));
        return true;
    }

    @Override
    public boolean undo() {
        // No sheet is removed here; only the flag changes.
        this.undone = true;
        return true;
    }

    @Override
    public boolean isDone() {
        return this.undone;
    }
}
