package unnamed;

import com.qo.android.quicksheet.actions.ColumnAlignmentAction;

/**
 * Unlike ColumnAlignmentTask, this resets alignment first and always reapplies the type-4
 * selection over the action's range.
 */
public final class ColumnAlignmentResetTask implements Runnable {

    private ColumnAlignmentAction action;

    public ColumnAlignmentResetTask(final ColumnAlignmentAction action) {
        this.action = action;
    }

    public final void run() {
        action.actionsFactory.getSheet().resetAlignment();
        action.actionsFactory.getSheet().getSelection().setSelectionType(4);
        action.actionsFactory.getSheet().getSelection()
              .selectRange(new CellRange3(action.cellRange));
        action.actionsFactory.getHistory().endBatch();
        action.finished = true;
    }
}
