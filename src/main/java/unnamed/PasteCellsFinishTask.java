/*
 * Restores the action's saved selection mode and notifies the selection's data listeners. It then
 * opens a context batch, refreshes the layout and marks the action completed.
 */
package unnamed;

import com.qo.android.quicksheet.actions.PasteCellsAction;

public final class PasteCellsFinishTask implements Runnable {

    private PasteCellsAction action;

    public PasteCellsFinishTask(final PasteCellsAction action) {
        this.action = action;
    }

    public final void run() {
        PasteCellsAction.getActionsFactory(action).getSelection()
                        .setSelectionMode(PasteCellsAction.getSelectionMode(action));
        // Listeners are told after the mode is restored, so they observe the restored mode.
        PasteCellsAction.getActionsFactory(action).getSelection().notifyDataListeners();
        PasteCellsAction.getActionsFactory(action).getContext().beginUpdate();
        PasteCellsAction.getActionsFactory(action).getContext().refreshLayout();
        action.completed = true;
    }
}
