/*
 * Shows a merged-cell paste error as a long toast, resolving the exception's message id through
 * the action's context. Unlike the error task run from PasteCellsTask, it leaves the selection
 * mode unchanged.
 */
package unnamed;

import android.widget.Toast;

import com.qo.android.quicksheet.actions.PasteCellsAction;
import com.qo.android.quicksheet.copypaste.MergedCellException;

public final class PasteCellsErrorToastTask implements Runnable {

    private PasteCellsAction    action;

    private MergedCellException exception;

    public PasteCellsErrorToastTask(final PasteCellsAction action,
                                    final MergedCellException exception) {
        this.action = action;
        this.exception = exception;
    }

    public final void run() {
        String text = PasteCellsAction.getContext(action).getString(exception.getMessageId());
        ToastCompat.makeTextToast(PasteCellsAction.getContext(action), text, Toast.LENGTH_LONG)
                   .show();
    }
}
