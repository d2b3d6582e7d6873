package unnamed;

import com.qo.android.quicksheet.actions.HideRowsAction;

/**
 * Only notifies inside a batch, with no visibility update or flush, then reports completion.
 */
public final class HideRowsRefreshTask implements Runnable {

    private HideRowsAction action;

    public HideRowsRefreshTask(final HideRowsAction action) {
        this.action = action;
    }

    public final void run() {
        HideRowsAction.getHistory(action).beginUpdate();
        HideRowsAction.getHistory(action).refresh();
        HideRowsAction.getHistory(action).endUpdate();
        HideRowsAction.getCallback();
        action.undone = true;
    }
}
