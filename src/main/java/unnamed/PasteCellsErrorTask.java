/*
 * PasteCellsTask posts this task with runOnUi when a paste throws MergedCellException. It restores
 * the action's selection mode, then shows the exception's message as a long toast.
 */
package unnamed;

import android.widget.Toast;

import com.qo.android.quicksheet.actions.PasteCellsAction;
import com.qo.android.quicksheet.copypaste.MergedCellException;

final class PasteCellsErrorTask implements Runnable {

    /**
     * Reached by this task so it can read the action field, which is package-private on the owner
     * for this access.
     */
    private PasteCellsTask       owner;

    private MergedCellException exception;

    PasteCellsErrorTask(final PasteCellsTask owner, MergedCellException exception) {
        this.owner = owner;
        this.exception = exception;
    }

    public final void run() {
        PasteCellsAction.getActionsFactory(owner.action).getSelection()
                        .setSelectionMode(PasteCellsAction.getSelectionMode(owner.action));
        // The exception gives a string resource id, and the action's Android context resolves it
        // to the text that is shown.
        String text = PasteCellsAction.getContext(owner.action).getString(exception.getMessageId());
        ToastCompat.makeTextToast(PasteCellsAction.getContext(owner.action), text,
                                  Toast.LENGTH_LONG).show();
    }
}
