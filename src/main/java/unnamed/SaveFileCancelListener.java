package unnamed;

import android.content.DialogInterface;

/**
 * Cancelling the save progress dialog cancels the running transfer of the SaveFileStreamTask.
 */
final class SaveFileCancelListener implements DialogInterface.OnCancelListener {
    private final SaveFileStreamTask task;
    private final CancellableTask transfer;

    SaveFileCancelListener(SaveFileStreamTask task, CancellableTask transfer) {
        this.task = task;
        this.transfer = transfer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.transfer.requestCancel();
        AppLog.logVerbose("TESTPOINT: save canceled");
    }
}
