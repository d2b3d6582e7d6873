/*
 * Maps an action id to a new, empty undo or redo action for the reader registry to fill from JSON.
 */
package unnamed;

import com.qo.android.quickcommon.undoredo.actions.RedoAction;
import com.qo.android.quickcommon.undoredo.actions.UndoAction;

public final class UndoRedoActionReaderFactory implements RestoreActionLookup
{
    public static final String ACTIONS_PREFIX = "com.qo.android.quickcommon.undoredo.actions";

    @Override
    public final UndoableAction findAction(String actionClsStr)
    {
        UndoableAction nAction = null;

        if (UndoAction.class.getCanonicalName().equals(actionClsStr))
            nAction = new UndoAction();
        else if (RedoAction.class.getCanonicalName().equals(actionClsStr))
            nAction = new RedoAction();

        // Any other id yields null, which the registry reports as a restore error.
        return nAction;
    }
}
