/*
 * Rebuilds undoable actions from JSON. Each object's "actionId" is routed to the lookup registered
 * for a prefix it starts with, which creates a fresh action, and that action then fills itself
 * from the same JSON. Every failure surfaces as an ActionRestoreException carrying the id.
 */
package unnamed;

import com.qo.android.quickcommon.autosaverestore.impl.ActionRestoreException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionReaderRegistry
{
    private Map<String, RestoreActionLookup> readers = new HashMap<String, RestoreActionLookup>();

    /**
     * Registers the undo/redo lookup up front, so ids under its package prefix resolve without
     * further setup.
     */
    private ActionReaderRegistry()
    {
        registerReaderFactory(UndoRedoActionReaderFactory.ACTIONS_PREFIX, new UndoRedoActionReaderFactory());
    }

    ActionReaderRegistry(byte ignored)
    {
        this();
    }

    public final UndoableAction readAction(JSONObject obj) throws ActionRestoreException
    {
        String actionId = null;
        try
        {
            actionId = obj.getString("actionId");

            RestoreActionLookup factory = null;
            for (final String pref : readers.keySet())
            {
                if (actionId.startsWith(pref))
                {
                    factory = readers.get(pref);
                    break;
                }
            }
            // An id that starts with none of the registered prefixes is rejected here.
            if (factory == null)
            {
                throw new ActionRestoreException(actionId, "No action reader factory available for given actionId : " + actionId);
            }

            final UndoableAction nAction = factory.findAction(actionId);
            if (nAction == null)
            {
                throw new ActionRestoreException(actionId, "ActionReaderFactory has return null action object instance for given actionId");
            }

            nAction.fromJson(obj);

            return nAction;
        }
        catch (final JSONException e)
        {
            // actionId is still null here when the "actionId" key itself could not be read.
            AppLog.logError("ActionReaderFactory -- Error while reading action object", e.getMessage());
            throw new ActionRestoreException(actionId, "ActionReaderFactory -- Error while reading action object : " + e.getMessage());
        }
    }

    public final void registerReaderFactory(String actionIdPrefix, RestoreActionLookup factory)
    {
        // The first lookup registered for a prefix wins; registering the same prefix again is
        // silently ignored.
        if (!readers.containsKey(actionIdPrefix))
            readers.put(actionIdPrefix, factory);
    }
}
