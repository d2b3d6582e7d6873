/*
 * Every step uses the object returned by getHistory. The refresh comes first, offsets are rebuilt
 * next, and the touch controller is invalidated last, all before endUpdate. The static getCallback
 * is then called and undone is set.
 */
package unnamed;

import com.qo.android.quicksheet.actions.HideRowsAction;

/**
 * Notifies, updates row visibility, then flushes, all in one batch, then reports completion.
 */
public final class HideRowsRefreshTask implements Runnable {

    private HideRowsAction action;

    public HideRowsRefreshTask(final HideRowsAction action) {
        this.action = action;
    }

    public final void run() {
        HideRowsAction.getHistory(action).beginUpdate();
        HideRowsAction.getHistory(action).refresh();
        HideRowsAction.getHistory(action).getSpreadsheet().rebuildOffsets();
        HideRowsAction.getHistory(action).getTouchController().invalidate();
        HideRowsAction.getHistory(action).endUpdate();
        HideRowsAction.getCallback();
        action.undone = true;
    }
}
