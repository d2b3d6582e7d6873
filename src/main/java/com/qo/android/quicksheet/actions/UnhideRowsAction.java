/*
 * Unhides rows firstRow..lastRow on one sheet and can hide them again. execute first records which
 * rows in that span are hidden, grouped into contiguous runs. It then asks the spreadsheet
 * controller to unhide the whole span and posts UnhideRowsTask through runOnUi. undo hides only
 * the recorded runs again and posts UnhideRowsFinishTask. Only the sheet index and row bounds go
 * through toJson and fromJson; the recorded runs and controllers are transient, so undo depends on
 * an execute on the same instance.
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
import unnamed.UnhideRowsFinishTask;
import unnamed.UnhideRowsRange;
import unnamed.UnhideRowsTask;

public class UnhideRowsAction
    implements UndoableAction, HasActionCallback
{
    private int firstRow;

    private int lastRow;

    private int sheetIndex;

    /**
     * Returned by isDone; execute and undo both reset it to false before doing their work.
     */
    public transient boolean applied = false;

    /**
     * True for actions built in-process and false after fromJson. It is passed to unhideRows and
     * then set back to true, so only the first execute after deserialization passes false.
     */
    private transient boolean fresh = true;

    private transient ActionsFactory factory = ActionsFactory.getInstance();

    private transient SpreadsheetController sheet;

    private transient SheetEditorController eventBus;

    /**
     * Hidden-row runs captured by the latest execute and replayed by undo; null until execute
     * runs, so undo must follow an execute on the same instance.
     */
    private transient List<UnhideRowsRange> rowRanges;

    public UnhideRowsAction(int firstRow, int lastRow, int sheetIndex)
    {
        this.sheetIndex = sheetIndex;
        sheet = factory.getSelection();
        eventBus = factory.getContext();
        this.firstRow = firstRow;
        this.lastRow = lastRow;
    }

    /**
     * Leaves the rows and sheet index at 0 until fromJson fills them.
     */
    public UnhideRowsAction()
    {
        sheet = factory.getSelection();
        eventBus = factory.getContext();
    }

    public static SheetEditorController getEventBus(UnhideRowsAction action)
    {
        return action.eventBus;
    }

    public static Callback getCallback()
    {
        return null;
    }


    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("actionId", getClass().getCanonicalName());
        json.put("sheetIndex", sheetIndex);
        json.put("firstRow", firstRow);
        json.put("lastRow", lastRow);
        return json;
    }

    @Override
    public final void fromJson(JSONObject jobject) throws JSONException
    {
        // A null object changes nothing and leaves fresh true; a missing key keeps the current
        // value of its field.
        if (jobject != null)
        {
            if (jobject.has("sheetIndex"))
            {
                sheetIndex = jobject.getInt("sheetIndex");
            }
            if (jobject.has("firstRow"))
            {
                firstRow = jobject.getInt("firstRow");
            }
            if (jobject.has("lastRow"))
            {
                lastRow = jobject.getInt("lastRow");
            }
            fresh = false;
        }
    }

    @Override
    public final boolean execute()
    {
        applied = false;
        List<UnhideRowsRange> rowRanges = new ArrayList<UnhideRowsRange>();
        // The TreeSet sorts the rows and drops duplicates, which the run grouping below relies on.
        TreeSet<Integer> rows = new TreeSet<Integer>();

        // The rows come from sheetIndex, and only those inside
        // firstRow..lastRow are kept.
        for (Integer row : sheet.getWorkbook().getSheet(sheetIndex).getHiddenRows())
        {
            if (row >= firstRow && row <= lastRow)
            {
                rows.add(row);
            }
        }

        // Group the sorted rows into contiguous ranges so undo can restore them
        Iterator<Integer> i = rows.iterator();
        // Example: hidden rows {3, 4, 5, 8} give (3,5) when the gap from 5 to 8 closes the first
        // run, then (8,8) when the iterator runs out; a single row 7 gives (7,7), and no rows give
        // an empty list.
        Integer previous = null, start = null;
        while (i.hasNext())
        {
            int row = i.next();

            if (previous != null && row - previous > 1)
            {
                UnhideRowsRange range = new UnhideRowsRange(this, start, previous);
                rowRanges.add(range);
                start = null;
            }

            if (start == null)
                start = row;

            if (start != null && !i.hasNext())
            {
                UnhideRowsRange range = new UnhideRowsRange(this, start, row);
                rowRanges.add(range);
                start = null;
            }
            previous = row;
        }
        this.rowRanges = rowRanges;

        // The whole span is passed, not just the recorded runs, and fresh is passed before it is
        // reset.
        sheet.unhideRows(firstRow, lastRow, sheetIndex, this.fresh);
        if (!fresh)
        {
            fresh = true;
        }

        factory.getContext().runOnUi(new UnhideRowsTask(this));
        return true;
    }

    @Override
    public final boolean undo()
    {
        applied = false;
        for (UnhideRowsRange range : rowRanges)
        {
            // Only rows that were hidden before execute are hidden again, so rows that were
            // already visible in the span stay visible.
            sheet.hideRows(range.startIndex, range.endIndex, sheetIndex, true);
        }
        factory.getContext().runOnUi(new UnhideRowsFinishTask(this));
        return true;
    }


    @Override
    public final boolean isDone()
    {
        return applied;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = true;
        if (this == obj)
        {
            result = true;
        }
        else if (obj == null)
        {
            result = false;
        }
        else if (getClass() != obj.getClass())
        {
            result = false;
        }
        else
        {
            UnhideRowsAction other = (UnhideRowsAction) obj;
            if (firstRow != other.firstRow)
            {
                result = false;
            }
            else if (lastRow != other.lastRow)
            {
                result = false;
            }
            else if (sheetIndex != other.sheetIndex)
            {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        int prime = 31;
        int result = 1;
        // Example: firstRow 2, lastRow 5, sheetIndex 0 give ((31 + 2) * 31 + 5) * 31 + 0 = 31868.
        result = prime * result + firstRow;
        result = prime * result + lastRow;
        result = prime * result + sheetIndex;
        return result;
    }
}
