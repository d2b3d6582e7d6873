/*
 * Acts on the hidden columns inside one column span of a sheet and can be reversed. execute
 * collects the hidden indexes between firstCol and lastCol, groups them into runs of consecutive
 * indexes, then calls insertColumns over the whole span and posts an UnhideColumnsTask for the UI
 * thread. undo calls deleteColumns once per saved run and posts an UnhideColumnsFinishTask, so it
 * needs the runs from an earlier execute. Only the sheet index and the two bounds go to JSON.
 */
package com.qo.android.quicksheet.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SheetEditorController;
import unnamed.SpreadsheetController;
import unnamed.UndoableAction;
import unnamed.UnhideColumnsFinishTask;
import unnamed.UnhideColumnsRange;
import unnamed.UnhideColumnsTask;

public class UnhideColumnsAction implements UndoableAction, HasActionCallback
{
    // это колбэки для действий в потоке UI Thread (чтобы иметь возможность менять интерфейс после завершения действия.
    // по умолчанию - пустые.
    public static HasActionCallback.Callback getDefaultCallback()
    {
        return null;
    }

    /**
     * Public; cleared at the start of execute and undo, and reported by isDone.
     */
    public transient boolean completed = false;
    /**
     * Passed to insertColumns; fromJson sets it false so only the next execute passes false, after
     * which it returns to true.
     */
    private transient boolean recordUndo = true;
    public transient ActionsFactory factory = ActionsFactory.getInstance();
    private transient SpreadsheetController spreadsheet;
    private transient SheetEditorController eventBus;
    /**
     * Runs of hidden columns found by the latest execute; undo walks them.
     */
    private transient List<UnhideColumnsRange> hiddenRanges;

    private int sheetIndex;
    private int firstCol;
    private int lastCol;

    /**
     * The sheet index and bounds stay 0 until fromJson sets them.
     */
    public UnhideColumnsAction()
    {
        spreadsheet = factory.getSelection();
        eventBus = factory.getContext();
    }

    public UnhideColumnsAction(final int firstCol, final int lastCol, final int sheetIndex)
    {
        this.sheetIndex = sheetIndex;
        this.spreadsheet = factory.getSelection();
        this.eventBus = factory.getContext();
        this.firstCol = firstCol;
        this.lastCol = lastCol;
    }

    /**
     * Static accessor to the private eventBus.
     */
    public static SheetEditorController getEventBus(UnhideColumnsAction action)
    {
        return action.eventBus;
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject result = new JSONObject();
        result.put("actionId", getClass().getCanonicalName());
        result.put("sheetIndex", sheetIndex);
        result.put("firstCol", firstCol);
        result.put("lastCol", lastCol);
        return result;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException
    {
        if (json == null)
        {
            return;
        }
        if (json.has("sheetIndex"))
        {
            sheetIndex = json.getInt("sheetIndex");
        }
        if (json.has("firstCol"))
        {
            firstCol = json.getInt("firstCol");
        }
        if (json.has("lastCol"))
        {
            lastCol = json.getInt("lastCol");
        }
        // Read by the next execute, which passes it to insertColumns.
        recordUndo = false;
    }

    @Override
    public final boolean execute()
    {
        completed = false;
        final List<UnhideColumnsRange> ranges = new ArrayList<UnhideColumnsRange>();
        final TreeSet<Integer> sheetTree = new TreeSet<Integer>();
        // Only hidden columns inside the inclusive span are kept; the TreeSet sorts them and drops
        // repeats, which the grouping below needs.
        for (final Integer intValue : spreadsheet.getWorkbook().getSheet(sheetIndex).getHiddenColumns())
        {
            if (intValue >= firstCol && intValue <= lastCol)
            {
                sheetTree.add(intValue);
            }
        }
        // group consecutive column indexes into ranges
        final Iterator<Integer> iterator = sheetTree.iterator();
        // E.g. hidden columns 2, 3, 4, 7, 8 give runs [2, 4] and [7, 8]: the gap from 4 to 7
        // closes the first run and the last element closes the second. A single column 5 gives [5,
        // 5]; no hidden columns give no runs.
        Integer oldVal = null;
        Integer minVal = null;
        while (iterator.hasNext())
        {
            final Integer bb = iterator.next();
            // A gap greater than one closes the run that ended at the previous index.
            if (oldVal != null && bb - oldVal > 1)
            {
                ranges.add(new UnhideColumnsRange(this, minVal, oldVal));
                minVal = null;
            }

            if (minVal == null)
            {
                minVal = bb;
            }

            // On the last element minVal has just been set if it was null, so the open run is
            // always closed here.
            if (minVal != null && !iterator.hasNext())
            {
                ranges.add(new UnhideColumnsRange(this, minVal, bb));
                minVal = null;
            }
            oldVal = bb;
        }
        // Replaced on each execute, so undo acts on the runs from the latest one.
        hiddenRanges = ranges;

        // insertColumns is called over the whole span, not only over the hidden runs.
        spreadsheet.insertColumns(firstCol, lastCol, sheetIndex, recordUndo);
        if (!recordUndo)
        {
            recordUndo = true;
        }
        factory.getContext().runOnUi(new UnhideColumnsTask(UnhideColumnsAction.this));
        return true;
    }

    @Override
    public final boolean undo()
    {
        completed = false;
        for (final UnhideColumnsRange r : hiddenRanges)
        {
            // Each run is passed with true as the last argument, where execute passes recordUndo.
            spreadsheet.deleteColumns(r.startIndex, r.endIndex, sheetIndex, true);
        }

        factory.getContext().runOnUi(new UnhideColumnsFinishTask(UnhideColumnsAction.this));
        return true;
    }

    @Override
    public final boolean isDone()
    {
        return completed;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equal when sheet and both bounds match; the transient fields are ignored.
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        UnhideColumnsAction that = (UnhideColumnsAction) o;
        if (firstCol != that.firstCol)
        {
            return false;
        }
        if (lastCol != that.lastCol)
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
        // Combines firstCol, lastCol and sheetIndex, the fields equals compares.
        int result = 31 + firstCol;
        result = 31 * result + lastCol;
        result = 31 * result + sheetIndex;
        return result;
    }
}
