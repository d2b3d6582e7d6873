/*
 * Hides a range of columns on one sheet by calling the controller's deleteColumns, and shows them
 * again on undo through insertColumns. Each call is followed by a UI task posted through the
 * editor controller. An action rebuilt by fromJson passes false as the last argument of
 * deleteColumns on its first execute and true after that; undo always passes true.
 */
package com.qo.android.quicksheet.actions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.SpreadsheetController;
import unnamed.SheetEditorController;
import unnamed.HideColumnsTask;
import unnamed.HideColumnsRefreshTask;

/**
 * An UndoableAction used to hide a columns range
 */
public class HideColumnsAction implements UndoableAction, HasActionCallback
{
    /**
     * Reset to false by execute and undo and returned by isDone; nothing in this class sets it to
     * true, but it is public, so other code can.
     */
    public transient boolean                    stopped                   = false;
    /**
     * Last argument to deleteColumns; fromJson clears it and the next execute sets it back to
     * true.
     */
    private transient boolean                     redoable                  = true;
    public transient ActionsFactory     factory;
    /**
     * Controller and queue are taken from the shared factory when the action is built.
     */
    private transient SpreadsheetController workbook;
    private transient SheetEditorController     actionQueue;
    private int                                 sheetIndex;
    private int                                 firstColumn;
    private int                                 lastColumn;

    /**
     * Default constructor
     */
    public HideColumnsAction()
    {
        this.factory = ActionsFactory.getInstance();
        workbook = factory.getSelection();
        actionQueue = factory.getContext();
    }

    /**
     * Constructor
     */
    public HideColumnsAction(int startColumn, int lastActionColumn, int sheetIndex)
    {
        this.factory = ActionsFactory.getInstance();
        this.sheetIndex = sheetIndex;
        workbook = factory.getSelection();
        actionQueue = factory.getContext();
        firstColumn = startColumn;
        lastColumn = lastActionColumn;
    }

    /**
     * Always returns null.
     */
    public static HasActionCallback.Callback getCallback()
    {
        return null;
    }

    /**
     * @return the actionQueue
     */
    public static SheetEditorController getActionQueue(HideColumnsAction hca)
    {
        return hca.actionQueue;
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject obj = new JSONObject();
        obj.put("actionId", this.getClass().getCanonicalName());
        obj.put("sheetIndex", sheetIndex);
        // Column bounds are stored under firstCol and lastCol.
        obj.put("firstCol", firstColumn);
        obj.put("lastCol", lastColumn);
        return obj;
    }

    @Override
    public final void fromJson(JSONObject obj) throws JSONException
    {
        if (obj != null)
        {
            if (obj.has("sheetIndex"))
            {
                sheetIndex = obj.getInt("sheetIndex");
            }
            if (obj.has("firstCol"))
            {
                firstColumn = obj.getInt("firstCol");
            }
            if (obj.has("lastCol"))
            {
                lastColumn = obj.getInt("lastCol");
            }
            // Makes the next execute pass false to deleteColumns once.
            redoable = false;
        }
    }

    @Override
    public final boolean execute()
    {
        stopped = false;
        workbook.deleteColumns(firstColumn, lastColumn, sheetIndex, redoable);
        // Restores true after a single use, so later executes pass true.
        if (!redoable) 
        {
            redoable = true;
        }
        actionQueue.runOnUi(new HideColumnsTask(this));
        return true;
    }

    @Override
    public final boolean undo()
    {
        stopped = false;
        // The same bounds and sheet go to insertColumns, with true as the last argument.
        workbook.insertColumns(firstColumn, lastColumn, sheetIndex, true);
        actionQueue.runOnUi(new HideColumnsRefreshTask(this));
        return true;
    }

    @Override
    public final boolean isDone()
    {
        return stopped;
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
        // Equal when sheet and column bounds match; the transient flags and controllers are
        // ignored.
        HideColumnsAction other = (HideColumnsAction) obj;
        if (firstColumn != other.firstColumn)
        {
            return false;
        }
        if (lastColumn != other.lastColumn)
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
        int result = 1;
        result = prime * result + firstColumn;
        result = prime * result + lastColumn;
        result = prime * result + sheetIndex;
        return result;
    }
}
