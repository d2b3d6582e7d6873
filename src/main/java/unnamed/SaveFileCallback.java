/*
 * Handles the outcome of SaveFileActivity's single write. On success it dismisses the dialog, may
 * record the size in history, refreshes the file cache in the background and returns the saved URI
 * with its name, cookie and size. On error it finishes after a cancellation; otherwise it logs the
 * error and shows a dialog handled by SaveFileErrorListener.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.qo.android.R;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.SaveFileActivity;

import java.util.concurrent.CancellationException;

final class SaveFileCallback implements ResultCallback2 {
    final SaveFileActivityController controller;
    private SaveFileActivity activity;

    SaveFileCallback(SaveFileActivityController controller, SaveFileActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onError2(Exception ex) {
        // Errors that arrive once the activity is finishing, as after a cancel, are ignored.
        if (!this.controller.activity.isFinishing()) {
            this.controller.progressDialog.dismiss();
            if (ex instanceof CancellationException) {
                this.controller.activity.finish();
                return;
            }
            AppLog.logException("Error saving.", ex);
            String errorTitle = this.controller.activity.getString(R.string.error_save_could_not_save);
            // false hides the skip choice, because there is only one file.
            ErrorDialogs.showErrorDialog(this.controller.activity, ex, errorTitle, false, new SaveFileErrorListener(this));
        }
    }

    @Override
    public final void onSuccess(Object result) {
        Uri savedFileUri = (Uri) result;
        this.controller.progressDialog.dismiss();
        // savedSize is the source size read by the info task; zero skips the history update.
        if (this.controller.savedSize != 0) {
            ((MxApplication) this.controller.activity.getApplication()).getHistory().updateSize(savedFileUri, this.controller.savedSize);
        }
        // Started before finish and not awaited; it opens the source stream again to fill the
        // cache.
        new UpdateCacheTask(this).execute(new Void[0]);
        Uri savedFile = savedFileUri;
        // A non-content URI is wrapped in a content URI built from the name and MIME type when the
        // activity cannot write; content URIs pass through unchanged.
        if (!LormeLioUris.isContentUri(savedFile) && !SaveFileActivity.canWrite(this.controller.activity)) {
            savedFile = LormeLioUris.buildContentUri(savedFile, this.controller.fileName, SaveFileActivity.getMimeType(this.controller.activity));
        }
        Intent data = new Intent();
        data.putExtra("com.lormelio.mx.saveAsName", this.controller.fileName);
        data.putExtra("com.lormelio.mx.cookie", SaveFileActivity.getCookie(this.controller.activity));
        data.putExtra("com.lormelio.mx.savedSize", this.controller.savedSize);
        data.setDataAndType(savedFile, SaveFileActivity.getMimeType(this.controller.activity));
        this.controller.activity.setResult(-1, data);
        AppLog.logVerbose("TESTPOINT: File is written to sd card");
        this.controller.activity.finish();
    }
}
