/*
 * Removes a sheet's freeze pane and can put it back. The constructor keeps a row, column and sheet
 * from the given position; execute resets the pane, notifies the spreadsheet for that sheet, and
 * posts an UnfreezePaneTask with the row and column found at the current scroll offsets. undo
 * recreates the pane from the stored column and row. The three indexes are the only state written
 * to JSON.
 */
package com.qo.android.quicksheet.actions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CellPosition3;
import unnamed.ChartSheetModel;
import unnamed.SpreadsheetController;
import unnamed.UndoableAction;
import unnamed.UnfreezePaneTask;

public class UnfreezePaneAction implements UndoableAction
{
    /**
     * Not part of the JSON form; each instance takes it from the singleton when constructed.
     */
    private transient ActionsFactory factory = ActionsFactory.getInstance();

    /**
     * Copied from the position given at construction or from JSON; undo rebuilds the pane from
     * them.
     */
    private int columnIndex;
    private int rowIndex;
    private int sheetIndex;

    public UnfreezePaneAction()
    {
    }

    public UnfreezePaneAction(CellPosition3 position)
    {
        this.rowIndex = position.row;
        this.columnIndex = position.column;
        this.sheetIndex = position.sheetIndex;
    }

    /**
     * Static accessors to the private sheet index and factory.
     */
    public static int getSheetIndex(UnfreezePaneAction action)
    {
        return action.sheetIndex;
    }

    public static ActionsFactory getFactory(UnfreezePaneAction action)
    {
        return action.factory;
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject result = new JSONObject();
        result.put("actionId", this.getClass().getCanonicalName());
        result.put("sheetIndex", sheetIndex);
        result.put("rowIndex", rowIndex);
        result.put("columnIndex", columnIndex);
        return result;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException
    {
        if (json == null)
        {
            return;
        }
        // Each key is optional; a missing one keeps the current value, 0 for a new action.
        if (json.has("sheetIndex"))
        {
            this.sheetIndex = json.getInt("sheetIndex");
        }

        if (json.has("rowIndex"))
        {
            this.rowIndex = json.getInt("rowIndex");
        }

        if (json.has("columnIndex"))
        {
            this.columnIndex = json.getInt("columnIndex");
        }
    }

    @Override
    public final boolean execute()
    {
        SpreadsheetController spreadsheet = factory.getSelection();
        ChartSheetModel sheetModel = spreadsheet.getWorkbook().getSheet(sheetIndex);
        // The pane is reset on the model before the spreadsheet is notified, so listeners see the
        // sheet without it.
        sheetModel.resetViewPane();
        spreadsheet.notifyDataChanged(sheetIndex);
        // The scroll offsets are converted to a row and column index. The task
        // receives the row before the column.
        int verticalOffset = factory.getContext().getTouchController().getScrollY();
        int horizontalOffset = factory.getContext().getTouchController().getScrollX();
        int freezeRow = factory.getSelection().findRowAtOffset(verticalOffset);
        int freezeColumn = factory.getSelection().findColumnAtOffset(horizontalOffset);
        factory.getContext().runOnUi(new UnfreezePaneTask(UnfreezePaneAction.this, freezeRow, freezeColumn));
        return true;
    }

    @Override
    public final boolean undo()
    {
        SpreadsheetController spreadsheet = factory.getSelection();
        ChartSheetModel sheetModel = spreadsheet.getWorkbook().getSheet(sheetIndex);
        CellPosition3 position = new CellPosition3(rowIndex, columnIndex, sheetIndex);
        // createFreezePane takes the column first and the row second, the reverse of
        // CellPosition3's constructor order.
        sheetModel.createFreezePane(columnIndex, rowIndex);
        spreadsheet.notifyDataListeners();
        return true;
    }


    @Override
    public final boolean isDone()
    {
        // Always reports not done.
        return false;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equal when sheet, row and column all match.
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        UnfreezePaneAction that = (UnfreezePaneAction) o;
        if (columnIndex != that.columnIndex)
        {
            return false;
        }
        if (rowIndex != that.rowIndex)
        {
            return false;
        }
        if (sheetIndex != that.sheetIndex)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines sheet, row and column in that order, the fields equals compares.
        int result = sheetIndex;
        result = 31 * result + rowIndex;
        result = 31 * result + columnIndex;
        return result;
    }

}
