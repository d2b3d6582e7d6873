/*
 * Mirrors the refresh task, except the refresh goes through the factory's context instead of the
 * history object. Offsets are still rebuilt and the touch controller invalidated inside the
 * history batch before undone is set.
 */
package unnamed;

import com.qo.android.quicksheet.actions.HideRowsAction;

public final class HideRowsTask implements Runnable {

    private HideRowsAction action;

    public HideRowsTask(final HideRowsAction action) {
        this.action = action;
    }

    public final void run() {
        HideRowsAction.getHistory(action).beginUpdate();
        action.factory.getContext().refresh();
        HideRowsAction.getHistory(action).getSpreadsheet().rebuildOffsets();
        HideRowsAction.getHistory(action).getTouchController().invalidate();
        HideRowsAction.getHistory(action).endUpdate();
        HideRowsAction.getCallback();
        action.undone = true;
    }
}
