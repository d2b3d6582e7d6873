/*
 * Renames one sheet as an undoable action that holds both the old and the new name. execute posts
 * RenameSheetTask and undo posts RenameSheetUndoTask through the sheet view controller, and each
 * task can read the index and names through the static getters. Neither method changes a name
 * directly.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.Quicksheet;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RenameSheetTask;
import unnamed.RenameSheetUndoTask;
import unnamed.UndoableAction;

/**
 * Renames the specified sheet in the workbook.
 */
public class RenameSheetAction implements UndoableAction
{
    private transient Quicksheet quicksheet;
    private int sheetIndex;
    /**
     * Name applied by execute; undo goes back to originalSheetName.
     */
    private String newSheetName = null;
    private String originalSheetName = null;
    public transient boolean executed = false;

    public RenameSheetAction()
    {
        super();
        quicksheet = ActionsFactory.getInstance().getQuicksheet();
    }

    /**
     * Both names are stored as given; nothing here checks that they differ or are non-null.
     */
    public RenameSheetAction(Quicksheet quicksheet, int sheetIndex, String originalSheetName, String newSheetName)
    {
        super();
        this.quicksheet = quicksheet;
        this.sheetIndex = sheetIndex;
        this.originalSheetName = originalSheetName;
        this.newSheetName = newSheetName;
    }

    public static int getSheetIndex(RenameSheetAction renameShareAction)
    {
        return renameShareAction.sheetIndex;
    }

    public static Quicksheet getQuicksheet(RenameSheetAction renameShareAction)
    {
        return renameShareAction.quicksheet;
    }

    public static String getNewSheetName(RenameSheetAction renameShareAction)
    {
        return renameShareAction.newSheetName;
    }

    public static String getOriginalSheetName(RenameSheetAction renameShareAction)
    {
        return renameShareAction.originalSheetName;
    }

    /**
     * With org.json, putting a null name drops that key. fromJson then leaves the matching field
     * null.
     */
    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject obj = new JSONObject();
        obj.put("actionId", this.getClass().getCanonicalName());
        obj.put("sheetIndex", sheetIndex);
        obj.put("originalSheetName", originalSheetName);
        obj.put("newSheetName", newSheetName);
        return obj;
    }

    /**
     * Each field changes only if its key is present, so a missing key keeps the current value.
     */
    @Override
    public final void fromJson(JSONObject jo) throws JSONException
    {
        if (jo != null)
        {
            if (jo.has("sheetIndex"))
                this.sheetIndex = jo.getInt("sheetIndex");
            if (jo.has("originalSheetName"))
                this.originalSheetName = jo.getString("originalSheetName");

            if (jo.has("newSheetName"))
                this.newSheetName = jo.getString("newSheetName");
        }
    }

    @Override
    public final boolean execute()
    {
        // Cleared before posting; the task runs later on the UI.
        executed = false;
        quicksheet.getSheetViewController().runOnUi(new RenameSheetTask(this));
        return true;
    }

    @Override
    public final boolean undo()
    {
        // Undo posts its own task rather than reusing the execute task.
        executed = false;
        quicksheet.getSheetViewController().runOnUi(new RenameSheetUndoTask(this));
        return true;
    }

    @Override
    public final boolean isDone()
    {
        return executed;
    }

    /**
     * Compares both names, null-safely, and the sheet index. hashCode combines the same three
     * fields so equal actions hash alike.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RenameSheetAction other = (RenameSheetAction) obj;
        if (newSheetName == null)
        {
            if (other.newSheetName != null)
                return false;
        }
        else if (!newSheetName.equals(other.newSheetName))
            return false;
        if (originalSheetName == null)
        {
            if (other.originalSheetName != null)
                return false;
        }
        else if (!originalSheetName.equals(other.originalSheetName))
            return false;
        if (sheetIndex != other.sheetIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((newSheetName == null) ? 0 : newSheetName.hashCode());
        result = prime * result + ((originalSheetName == null) ? 0 : originalSheetName.hashCode());
        result = prime * result + sheetIndex;
        return result;
    }
}
