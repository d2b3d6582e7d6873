/*
 * Cancelling the save progress dialog asks the transfer to stop and closes SaveActivity at once,
 * so a later error callback sees it finishing and does nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class SaveCancelListener implements DialogInterface.OnCancelListener {
    private SaveActivityLoadTask task;
    private CancellableTask transfer;

    SaveCancelListener(SaveActivityLoadTask task, CancellableTask transfer) {
        this.task = task;
        this.transfer = transfer;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.transfer.requestCancel();
        this.task.controller.activity.finish();
    }
}
