/*
 * When the user cancels a progress dialog, for example with the back key, this asks the attached
 * task to stop; the activity is not finished here.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.ShareFilesActivity;

public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    
    private ShareFilesActivity activity;
    private CancellableTask task;

    public ProgressCancelListener(ShareFilesActivity activity, CancellableTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.requestCancel();
    }
}
