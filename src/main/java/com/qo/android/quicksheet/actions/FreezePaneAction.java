/*
 * Freezes panes on one sheet at a stored row and column and removes them on undo. The position is
 * copied from a CellPosition3 or read from JSON. execute asks the sheet to create the freeze pane
 * and notifies data listeners; undo resets the sheet's view pane and reports a data change for
 * that sheet.
 */
package com.qo.android.quicksheet.actions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.SpreadsheetController;
import unnamed.CellPosition3;
import unnamed.ChartSheetModel;

/**
 * A freeze pane cells action
 */
public class FreezePaneAction implements UndoableAction
{
    /**
     * Set at field initialization, so both constructors get the shared factory.
     */
    private transient ActionsFactory    factory = ActionsFactory.getInstance();
    private int                         rowIndex;
    private int                         columnIndex;
    private int                         sheetIndex;

    /**
     * Default constructor
     */
    public FreezePaneAction()
    {

    }

    /**
     * Constructor
     */
    public FreezePaneAction(CellPosition3 position)
    {
        // Row, column and sheet are copied into int fields of the action.
        this.rowIndex = position.row;
        this.columnIndex = position.column;
        this.sheetIndex = position.sheetIndex;
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject object = new JSONObject();
        object.put("actionId", this.getClass().getCanonicalName());
        object.put("sheetIndex", sheetIndex);
        object.put("rowIndex", rowIndex);
        object.put("columnIndex", columnIndex);
        return object;
    }

    @Override
    public final void fromJson(JSONObject object) throws JSONException
    {
        if (object != null)
        {
            // A missing key leaves its field unchanged, which is 0 on a fresh instance.
            if (object.has("sheetIndex"))
            {
                sheetIndex = object.getInt("sheetIndex");
            }
            if (object.has("rowIndex"))
            {
                rowIndex = object.getInt("rowIndex");
            }
            if (object.has("columnIndex"))
            {
                columnIndex = object.getInt("columnIndex");
            }
        }
    }

    @Override
    public final boolean execute()
    {
        SpreadsheetController workbook = factory.getSelection();
        ChartSheetModel sheet = workbook.getWorkbook().getSheet(sheetIndex);
        // createFreezePane takes the column first and the row second.
        sheet.createFreezePane(columnIndex, rowIndex);
        CellPosition3 activeCell = new CellPosition3(rowIndex, columnIndex, sheetIndex);
        workbook.notifyDataListeners();
        return true;
    }

    @Override
    public final boolean undo()
    {
        SpreadsheetController workbook = factory.getSelection();
        ChartSheetModel sheet = workbook.getWorkbook().getSheet(sheetIndex);
        // No earlier pane position is stored, so undo resets the view pane rather than restoring a
        // pane that existed before execute.
        sheet.resetViewPane();
        workbook.notifyDataChanged(sheetIndex);
        return true;
    }

    @Override
    public final boolean isDone()
    {
        // Always false, so a ComplexAction rebuilt from JSON waits its full limit after running
        // this action.
        return false;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        FreezePaneAction other = (FreezePaneAction) obj;
        if (columnIndex != other.columnIndex)
        {
            return false;
        }
        if (rowIndex != other.rowIndex)
        {
            return false;
        }
        if (sheetIndex != other.sheetIndex)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        // The hash starts from sheetIndex and folds in row, then column, the same fields equals
        // compares.
        int result = sheetIndex;
        result = prime * result + rowIndex;
        result = prime * result + columnIndex;
        return result;
    }
}
