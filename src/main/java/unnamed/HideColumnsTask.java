/*
 * Follows the refresh task's sequence, but the touch controller invalidation and the refresh go
 * through the factory's context. beginUpdate and endUpdate still use the action queue, and the
 * task ends by setting stopped.
 */
package unnamed;

import com.qo.android.quicksheet.actions.HideColumnsAction;

public final class HideColumnsTask implements Runnable {

    private HideColumnsAction action;

    public HideColumnsTask(final HideColumnsAction action) {
        this.action = action;
    }

    public final void run() {
        HideColumnsAction.getActionQueue(action).beginUpdate();
        action.factory.getContext().getTouchController().invalidate();
        action.factory.getContext().refresh();
        HideColumnsAction.getActionQueue(action).endUpdate();
        HideColumnsAction.getCallback();
        action.stopped = true;
    }
}
