/*
 * Groups several undoable actions into one that runs them in list order and undoes them in
 * reverse. running is false while sub-actions run and true once they finish, and isDone reports
 * it, so an enclosing caller can poll for completion. An instance rebuilt by fromJson waits after
 * each sub-action's execute until that sub-action reports isDone or about two seconds pass. That
 * wait applies only to the first execute after fromJson.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.factory.SheetIActionReaderFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.AppLog;

public class ComplexAction implements UndoableAction
{
    /**
     * The list of UndoableActions
     */
    protected LinkedList<UndoableAction> subActions         = null;
    /**
     * False during execute or undo and true once they return; isDone returns it.
     */
    public transient boolean            running             = false;
    /**
     * Set only by fromJson and cleared after each full pass of executeSubActions.
     */
    private boolean                     needsWait           = false;
    /**
     * Wait limit in milliseconds per sub-action, polled in 20 ms steps.
     */
    private static int                  maxWaitTime         = 2000;

    /**
     * Default constructor
     */
    public ComplexAction()
    {}

    /**
     * Constructor
     * 
     * @param subActions the list of UndoableActions to be executed together
     */
    public ComplexAction(LinkedList<UndoableAction> subActions)
    {
        this.subActions = subActions;
    }

    @Override
    public JSONObject toJson() throws JSONException
    {
        JSONObject obj = new JSONObject();
        obj.put("actionId", this.getClass().getCanonicalName());
        // Each sub-action's own JSON is stored in list order, so fromJson rebuilds the same order.
        Iterator<UndoableAction> iterator = subActions.iterator();
        JSONArray actionArray = new JSONArray();
        while (iterator.hasNext())
        {
            UndoableAction action = iterator.next();
            JSONObject jsonAction = new JSONObject();
            jsonAction = action.toJson();
            actionArray.put(jsonAction);
        }
        obj.put("actionArray", actionArray);
        return obj;
    }

    @Override
    public void fromJson(JSONObject object) throws JSONException
    {
        if (object != null)
        {
            // Parsed actions are appended to any list already present instead of replacing it.
            if (subActions == null)
            {
                subActions = new LinkedList<UndoableAction>();
            }
            JSONObject action = null;
            JSONArray actionArray = object.getJSONArray("actionArray");
            for (int i = 0; i < actionArray.length(); i++)
            {
                action = actionArray.getJSONObject(i);

                if (action != null && action.has("actionId"))
                {
                    String actionId = action.getString("actionId");
                    // Any exception from finding or reading a sub-action is logged and that entry
                    // is left out; the remaining entries still load.
                    try
                    {
                        SheetIActionReaderFactory factory = SheetIActionReaderFactory.getInstance();
                        UndoableAction undoableAction = factory.findAction(actionId);
                        undoableAction.fromJson(action);
                        subActions.add(undoableAction);
                    }
                    catch (Exception e)
                    {
                        AppLog.logErrorMessage("Specified action class not found: " + e.getMessage());
                    }
                }
            }
            needsWait = true;
        }
    }

    @Override
    public boolean execute()
    {
        running = false;
        executeSubActions();
        running = true;
        return true;
    }

    protected final void executeSubActions()
    {
        final Iterator<UndoableAction> iterator = subActions.iterator();
        while (iterator.hasNext())
        {
            final UndoableAction undoableAction = iterator.next();
            if (undoableAction != null)
            {
                undoableAction.execute();

                // Each sub-action gets up to maxWaitTime to report isDone() as true before the
                // next one starts.
                if (needsWait)
                {
                    int waitedTime = 0;
                    try
                    {
                        // waitedTime <= 2000 is checked before each sleep, so a sub-action that
                        // never reports done costs 101 sleeps, about 2020 ms, before the next one
                        // starts.
                        while (!undoableAction.isDone() && waitedTime <= maxWaitTime)
                        {
                            Thread.sleep(20);
                            waitedTime += 20;
                        }
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Cleared so a later execute, such as a redo, runs without waits.
        needsWait = false;
    }

    @Override
    public boolean undo()
    {
        running = false;
        undoSubActions();
        running = true;
        return true;
    }

    protected final void undoSubActions()
    {
        // Starts past the last element and walks backwards, so the last action executed is undone
        // first.
        ListIterator<UndoableAction> iterator = subActions.listIterator(subActions.size());
        while (iterator.hasPrevious())
        {
            UndoableAction undoableAction = iterator.previous();
            if (undoableAction != null)
            {
                undoableAction.undo();
            }
        }
    }

    @Override
    public final boolean isDone()
    {
        return running;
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
        // Equality rests on the sub-action lists alone, compared element by element and in order;
        // running and needsWait are ignored.
        ComplexAction other = (ComplexAction) obj;
        if (subActions == null)
        {
            if (other.subActions != null)
            {
                return false;
            }
        }
        else
        {
            if (!subActions.equals(other.subActions))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((subActions == null) ? 0 : subActions.hashCode());
        return result;
    }
}
