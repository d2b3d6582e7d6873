/*
 * Removes one sheet by index as a recordable action. execute checks the index against the
 * workbook's sheet count and, if it is valid, posts RemoveSheetTask through the sheet view
 * controller. The static helpers give access to the index and Quicksheet. removeSheet posts
 * SheetRemovedTask to the UI thread, then passes the index to each tab listener. JSON holds only
 * the sheet index; fromJson re-reads the listeners from the tab host.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.Quicksheet;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RemoveSheetTask;
import unnamed.SheetRemovedTask;
import unnamed.SheetTabListener;
import unnamed.UndoableAction;

/**
 * Removes the specified sheet from the workbook.
 */

public class RemoveSheetAction implements UndoableAction
{
    /**
     * Transient fields are excluded from Java serialization; the JSON form keeps only sheetIndex.
     */
    private transient Quicksheet quicksheet;
    private int sheetIndex;
    private transient ArrayList<SheetTabListener> sheetListeners;
    public transient boolean executed = false;
    /**
     * Set only when fromJson found a sheetIndex key.
     */
    private transient boolean hasSheetIndex;

    public RemoveSheetAction()
    {
        super();
        quicksheet = ActionsFactory.getInstance().getQuicksheet();
    }

    public RemoveSheetAction(Quicksheet quicksheet, ArrayList<SheetTabListener> sheetListeners, int sheetIndex)
    {
        super();
        this.quicksheet = quicksheet;
        this.sheetIndex = sheetIndex;
        this.sheetListeners = sheetListeners;
    }

    public static int getSheetIndex(RemoveSheetAction removeShareAction)
    {
        return removeShareAction.sheetIndex;
    }

    public static Quicksheet getQuicksheet(RemoveSheetAction removeShareAction)
    {
        return removeShareAction.quicksheet;
    }

    /**
     * SheetRemovedTask is posted first, then each listener receives the index right away on the
     * calling thread.
     */
    public static void removeSheet(RemoveSheetAction removeShareAction)
    {
        removeShareAction.quicksheet.runOnUiThread(new SheetRemovedTask(removeShareAction));

        final int sheetIndx = removeShareAction.sheetIndex;
        if (removeShareAction.sheetListeners != null && removeShareAction.sheetListeners.size() > 0)
        {
            for (SheetTabListener listener : removeShareAction.sheetListeners)
            {
                listener.onIndexChanged(sheetIndx);
            }
        }

    }

    public static boolean isValidSheet(int sheetIndex)
    {
        return isIndexInRange(sheetIndex);
    }

    private static boolean isIndexInRange(int index)
    {
        // Valid indexes run from 0 to sheet count minus one. With three sheets, 0, 1 and 2 pass,
        // and 3 or -1 fail.
        return index >= 0 && index <= ActionsFactory.getInstance().getSelection().getWorkbook().getSheetCount() - 1;
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject obj = new JSONObject();
        obj.put("actionId", this.getClass().getCanonicalName());
        obj.put("sheetIndex", sheetIndex);
        return obj;
    }

    @Override
    public final void fromJson(JSONObject jo) throws JSONException
    {
        if (jo != null)
        {
            if (jo.has("sheetIndex"))
            {
                this.sheetIndex = jo.getInt("sheetIndex");
                hasSheetIndex = true;
            }
        }
        // Listeners are fetched even when jo is null or lacks sheetIndex.
        sheetListeners = quicksheet.getSheetTabsHost().getTabListeners();
    }

    @Override
    public final boolean execute()
    {
        // An out-of-range index posts nothing, but true is still returned.
        if (isIndexInRange(sheetIndex))
        {
            executed = false;
            quicksheet.getSheetViewController().runOnUi(new RemoveSheetTask(this));
        }
        return true;
    }

    @Override
    public final boolean undo()
    {
        // Undo posts no task; it only marks the action as done.
        executed = true;
        return true;
    }

    @Override
    public final boolean isDone()
    {
        return executed;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Two removals are equal when they target the same sheet index. hashCode uses that index
        // alone.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RemoveSheetAction other = (RemoveSheetAction) obj;
        if (sheetIndex != other.sheetIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + sheetIndex;
        return result;
    }
}
