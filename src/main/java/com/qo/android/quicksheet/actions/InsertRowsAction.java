/*
 * Records inserting rows over a cell range on one sheet as an undoable action that can be written
 * to and read from JSON. execute runs an AddRowsTask immediately, then hands that task to an
 * InsertRowsTask posted to the UI via the factory's context. undo first selects the range, then
 * runs a RemoveRowsTask and posts an InsertRowsUndoTask. While the factory's selection is not
 * enabled, both steps skip all work but still return true. For replay, the no-arg constructor
 * takes the factory singleton, and fromJson then supplies the range and sheet.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.tasks.AddRowsTask;
import com.qo.android.quicksheet.actions.tasks.RemoveRowsTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.InsertRowsTask;
import unnamed.InsertRowsUndoTask;
import unnamed.CellRange3;

public class InsertRowsAction implements UndoableAction {
    private ActionsFactory factory;
    /**
     * Stays null until the three-arg constructor or fromJson sets it, and toJson dereferences it
     * directly.
     */
    private CellRange3 range;
    private int sheetIndex;

    public InsertRowsAction() {
        this.factory = ActionsFactory.getInstance();
    }

    /** Flag whether the action has been undone. */
    transient public boolean undone = false;

    public InsertRowsAction(ActionsFactory factory, CellRange3 range, int sheetIndex) {
        this.factory = factory;
        // A new CellRange3 is built from the argument rather than keeping the caller's instance.
        this.range = new CellRange3(range);
        this.sheetIndex = sheetIndex;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("actionId", getClass().getCanonicalName());
        // Key names are lower case and must be read back under exactly the same names by fromJson.
        jsonObject.put("sheetIndex", this.sheetIndex);
        jsonObject.put("firstrow", this.range.getFirstRow());
        jsonObject.put("firstcol", this.range.getFirstCol());
        jsonObject.put("lastrow", this.range.getLastRow());
        jsonObject.put("lastcol", this.range.getLastCol());
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        int firstrow;
        int firstcol;
        int lastrow;
        int lastcol;

        if (object == null) {
            return;
        }
        // Without a sheetIndex key the field keeps its value, which is 0 after the no-arg
        // constructor, and the rebuilt range uses it too.
        if (object.has("sheetIndex")) {
            this.sheetIndex = object.getInt("sheetIndex");
        }
        if (object.has("firstrow")) {
            firstrow = object.getInt("firstrow");
        } else {
            // Every missing coordinate becomes 0; with no coordinate keys at all, the range is the
            // single cell at row 0, column 0 of that sheet.
            firstrow = 0;
        }
        if (object.has("firstcol")) {
            firstcol = object.getInt("firstcol");
        } else {
            firstcol = 0;
        }
        if (object.has("lastrow")) {
            lastrow = object.getInt("lastrow");
        } else {
            lastrow = 0;
        }
        if (object.has("lastcol")) {
            lastcol = object.getInt("lastcol");
        } else {
            lastcol = 0;
        }
        this.range = new CellRange3(firstrow, firstcol, lastrow, lastcol, this.sheetIndex);
    }

    @Override
    public boolean execute() {
        boolean canMoveRightCellSince = true;
        if (this.factory.getSelection().enabled) {
            this.undone = false;
            // The row insertion itself completes here, synchronously; the UI task posted next
            // receives the finished task.
            AddRowsTask task = new AddRowsTask(this.factory, this.range, this.sheetIndex, null, null, null, true, null);
            task.runTask();
            this.factory.getContext().runOnUi(new InsertRowsTask(this, task));
        }
        return canMoveRightCellSince;
    }

    @Override
    public boolean undo() {
        boolean canMoveRightCellSince = true;
        if (this.factory.getSelection().enabled) {
            this.undone = false;
            RemoveRowsTask task = new RemoveRowsTask(this.factory, this.range, this.sheetIndex, null);
            // The selection is set to the inserted rows before the removal task runs.
            this.factory.getSelection().setSelection(this.range);
            task.runTask();
            this.factory.getContext().runOnUi(new InsertRowsUndoTask(this, task));
        }
        return canMoveRightCellSince;
    }

    @Override
    public boolean isDone() {
        return this.undone;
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
        InsertRowsAction other = (InsertRowsAction) obj;
        if (this.sheetIndex != other.sheetIndex) {
            return false;
        }
        if (this.range == null) {
            if (other.range != null) {
                return false;
            }
        } else if (!this.range.equals(other.range)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Same as 31*(31+sheetIndex) plus the range hash; sheetIndex 2 gives 1023 plus the range
        // hash. A null range contributes 0, consistent with equals.
        int i = (this.sheetIndex + 31) * 31;
        CellRange3 cellRange3 = this.range;
        return i + (cellRange3 == null ? 0 : cellRange3.hashCode());
    }
}
