/*
 * When refreshed, sets the merge action's undone flag first and then removes itself as a listener
 * from the factory's quicksheet.
 */
package unnamed;

import com.qo.android.quicksheet.actions.MergeCellsAction;

public final class MergeCellsCompleteListener implements Refreshable3 {

    private MergeCellsAction action;

    public MergeCellsCompleteListener(final MergeCellsAction action) {
        this.action = action;
    }

    public final void refresh() {
        action.undone = true;
        MergeCellsAction.getFactory(action).getQuicksheet().removeListener(this);
    }
}
