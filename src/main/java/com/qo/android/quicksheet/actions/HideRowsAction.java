/*
 * Records hiding an inclusive row span on one sheet as an undoable action that can be written to
 * and read from JSON. execute hides the rows through the selection model held from ActionsFactory,
 * then posts a HideRowsTask to the UI through the context controller. undo unhides the same span
 * and posts a HideRowsRefreshTask. The model and controller are transient and are fetched from the
 * factory singleton in each constructor. A replayed instance, built with the no-arg constructor
 * and then fromJson, therefore acts on whatever selection and context the factory holds at that
 * time.
 */
package com.qo.android.quicksheet.actions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SheetEditorController;
import unnamed.SpreadsheetController;
import unnamed.UndoableAction;
import unnamed.HideRowsTask;
import unnamed.HideRowsRefreshTask;

public class HideRowsAction implements UndoableAction, HasActionCallback {
    private int firstRow;
    private int lastRow;
    private transient SpreadsheetController sheetModel;
    private transient SheetEditorController history;
    private int sheetIndex;
    transient public ActionsFactory factory;
    /** Flag whether the action has been undone. */
    transient public boolean undone = false;
    private transient boolean notify;

    public HideRowsAction() {
        notify = true;
        factory = ActionsFactory.getInstance();
        sheetModel = factory.getSelection();
        history = factory.getContext();
    }

    public HideRowsAction(int firstRow, int lastRow, int sheetIndex) {
        notify = true;
        this.sheetIndex = sheetIndex;
        factory = ActionsFactory.getInstance();
        sheetModel = factory.getSelection();
        history = factory.getContext();
        this.firstRow = firstRow;
        this.lastRow = lastRow;
    }

    /**
     * Gives static access to the transient context controller of an action.
     */
    public static SheetEditorController getHistory(HideRowsAction action) {
        return action.history;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Writes actionId as the canonical class name, plus the three ints; the keys must match
        // those read in fromJson.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("actionId", getClass().getCanonicalName());
        jsonObject.put("sheetIndex", sheetIndex);
        jsonObject.put("firstRow", firstRow);
        jsonObject.put("lastRow", lastRow);
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        // A key that is absent leaves its field as it is, which is 0 after the no-arg constructor.
        if (object == null) {
            return;
        }
        if (object.has("sheetIndex")) {
            sheetIndex = object.getInt("sheetIndex");
        }
        if (object.has("firstRow")) {
            firstRow = object.getInt("firstRow");
        }
        if (object.has("lastRow")) {
            lastRow = object.getInt("lastRow");
        }
        // A replayed action passes notify as false to hideRows in execute. One built by a
        // constructor passes true.
        notify = false;
    }
    
    @Override
    public boolean execute() {
        undone = false;
        sheetModel.hideRows(firstRow, lastRow, sheetIndex, notify);
        history.runOnUi(new HideRowsTask(this));
        return true;
    }

    @Override
    public boolean undo() {
        undone = false;
        // Unlike execute, undo always passes true here, whatever notify holds.
        sheetModel.unhideRows(firstRow, lastRow, sheetIndex, true);
        history.runOnUi(new HideRowsRefreshTask(this));
        return true;
    }

    @Override
    public boolean isDone() {
        return undone;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HideRowsAction other = (HideRowsAction) obj;
        // Only the span and the sheet index take part; the transient model, controller and flags
        // are ignored.
        if (firstRow != other.firstRow)
            return false;
        if (lastRow != other.lastRow)
            return false;
        if (sheetIndex != other.sheetIndex)
            return false;
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the same three fields that equals compares. For firstRow 2, lastRow 5 and
        // sheetIndex 0: 31+2=33, then 31*33+5=1028, then 31*1028+0=31868.
        result = prime * result + firstRow;
        result = prime * result + lastRow;
        result = prime * result + sheetIndex;
        return result;
    }

    public static Callback getCallback() {
        return null;
    }

}
