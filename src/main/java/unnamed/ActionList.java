/*
 * Wraps a list of undoable actions so it can be handed to a persister and compared by value. Both
 * equals and hashCode look only at the list, so two wrappers around equal lists match.
 */
package unnamed;

import java.util.List;

public final class ActionList
{
    public List<UndoableAction> actions;

    public ActionList(List<UndoableAction> actions)
    {
        this.actions = actions;
    }

    @Override
    public final boolean equals(Object obj)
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
        final ActionList other = (ActionList) obj;
        if (actions == null)
        {
            if (other.actions != null)
            {
                return false;
            }
        }
        else
        {
            if (!actions.equals(other.actions))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        final int prime = 31;
        int res = 1;
        // With a null list the result is 31; otherwise it is 31 plus the list's own hash code.
        res = prime * res + ((actions == null) ? 0 : actions.hashCode());
        return res;
    }
}
