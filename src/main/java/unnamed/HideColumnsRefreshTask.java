/*
 * Every step goes through the object returned by getActionQueue. It opens a batch, invalidates
 * that object's touch controller, refreshes, ends the batch, calls the static getCallback and then
 * sets the action's stopped flag.
 */
package unnamed;

import com.qo.android.quicksheet.actions.HideColumnsAction;

public final class HideColumnsRefreshTask implements Runnable {

    private HideColumnsAction action;

    public HideColumnsRefreshTask(final HideColumnsAction action) {
        this.action = action;
    }

    public final void run() {
        HideColumnsAction.getActionQueue(action).beginUpdate();
        HideColumnsAction.getActionQueue(action).getTouchController().invalidate();
        HideColumnsAction.getActionQueue(action).refresh();
        HideColumnsAction.getActionQueue(action).endUpdate();
        HideColumnsAction.getCallback();
        action.stopped = true;
    }
}
