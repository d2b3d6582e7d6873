package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An editing step that the undo/redo framework ({@link UndoRedoManager}) can run, revert and save:
 * actions are kept on the undo and redo stacks and written to JSON for auto save/restore.
 */
public interface UndoableAction {

    /** Performs (or redoes) the action; returns whether it was applied. */
    boolean execute();

    /** Reverts the action; returns whether it was reverted. */
    boolean undo();

    /** Whether the action has finished its work (an action may complete after execute returns). */
    boolean isDone();

    /** Writes the action's state, with its "actionId", for auto save/restore. */
    JSONObject toJson() throws JSONException;

    /** Restores the action's state from what {@link #toJson()} wrote. */
    void fromJson(JSONObject json) throws JSONException;
}
