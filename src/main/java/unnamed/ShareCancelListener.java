/*
 * When the user cancels the share dialog, this asks the attached share task to stop; the activity
 * stays open.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.ShareFilesActivity;

public final class ShareCancelListener implements DialogInterface.OnCancelListener {
    private ShareFilesActivity activity;
    private CancellableTask task;

    public ShareCancelListener(ShareFilesActivity activity,CancellableTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.requestCancel();
    }
}
