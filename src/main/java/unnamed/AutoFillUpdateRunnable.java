/*
 * Brings the view up to date after an autofill: the touch controller drops its references, the
 * context begins an update, the scroll bounds are recomputed, and the context refreshes.
 */
package unnamed;

import com.qo.android.quicksheet.actions.AutoFillAction;

import java.util.HashSet;

public final class AutoFillUpdateRunnable implements Runnable {
    private AutoFillAction action;

    public AutoFillUpdateRunnable(AutoFillAction action) {
        this.action = action;
    }
    
    @Override
    public final void run() {
        AutoFillAction.getActionsFactory(action).getContext().getTouchController().invalidateReferences((HashSet) null);
        AutoFillAction.getActionsFactory(action).getContext().beginUpdate();
        AutoFillAction.getActionsFactory(action).getContext().getTouchController().updateScrollBounds();
        AutoFillAction.getActionsFactory(action).getContext().refresh();
    }
}
