/*
 * Records inserting columns over a cell range on one sheet as an undoable action that can be
 * written to and read from JSON. execute runs an AddColumnsTask at once, then posts an
 * InsertColumnsTask wrapping that task to the UI through the factory's context. undo selects the
 * range, runs a RemoveColumnsTask and posts an InsertColumnsUndoTask. Both do nothing while the
 * factory's selection is not enabled, yet both still return true. A replayed instance comes from
 * the no-arg constructor, which takes the factory singleton, and is then filled by fromJson.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.tasks.AddColumnsTask;
import com.qo.android.quicksheet.actions.tasks.RemoveColumnsTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.InsertColumnsTask;
import unnamed.InsertColumnsUndoTask;
import unnamed.CellRange3;

public class InsertColumnsAction implements UndoableAction {
    private ActionsFactory factory;
    /**
     * Null until the three-arg constructor or fromJson sets it; toJson reads it without a null
     * check, so one of those must run first.
     */
    private CellRange3 range;
    private int sheetIndex;

    public InsertColumnsAction() {
        this.factory = ActionsFactory.getInstance();
    }

    /** Flag whether the action has been undone. */
    transient public boolean undone = false;

    public InsertColumnsAction(ActionsFactory factory, CellRange3 range, int sheetIndex) {
        this.factory = factory;
        // Holds a new CellRange3 built from the argument, not the caller's object.
        this.range = new CellRange3(range);
        this.sheetIndex = sheetIndex;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("actionId", getClass().getCanonicalName());
        // The keys are lower case (firstrow, firstcol and so on) and must stay identical to those
        // read in fromJson.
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
        // A missing sheetIndex keeps the current field, which is 0 after the no-arg constructor.
        // That same value is also passed to the rebuilt range.
        if (object.has("sheetIndex")) {
            this.sheetIndex = object.getInt("sheetIndex");
        }
        if (object.has("firstrow")) {
            firstrow = object.getInt("firstrow");
        } else {
            // A missing coordinate falls back to 0. An object holding only sheetIndex therefore
            // yields the single-cell range at row 0, column 0.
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
            // The add task runs synchronously on this thread; only the follow-up view work is
            // posted to the UI, and the finished task is passed along with it.
            AddColumnsTask task = new AddColumnsTask(this.factory, this.range, this.sheetIndex, null, null, null, true, null);
            task.runTask();
            this.factory.getContext().runOnUi(new InsertColumnsTask(this, task));
        }
        return canMoveRightCellSince;
    }

    @Override
    public boolean undo() {
        boolean canMoveRightCellSince = true;
        if (this.factory.getSelection().enabled) {
            this.undone = false;
            RemoveColumnsTask task = new RemoveColumnsTask(this.factory, this.range, this.sheetIndex, null);
            // The selection is moved onto the inserted range before the removal task runs.
            this.factory.getSelection().setSelection(this.range);
            task.runTask();
            this.factory.getContext().runOnUi(new InsertColumnsUndoTask(this, task));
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
        InsertColumnsAction other = (InsertColumnsAction) obj;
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
        // This equals 31*(31+sheetIndex) plus the range hash; for example, sheetIndex 1 gives 992
        // plus the range hash. A null range adds 0, which matches equals, where two null ranges
        // count as equal.
        int i = (this.sheetIndex + 31) * 31;
        CellRange3 cellRange3 = this.range;
        return i + (cellRange3 == null ? 0 : cellRange3.hashCode());
    }
}
