/*
 * Handles the result of each file save in a multi-file run driven by SaveActivityController. A
 * success dismisses the dialog, may record the size in history, advances the count and starts the
 * next source, or sets RESULT_OK after the last one. An error shows a dialog whose choices go to
 * SaveErrorListener; a cancellation just finishes.
 */
package unnamed;

import android.net.Uri;

import com.qo.android.R;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.SaveActivity;

import java.util.concurrent.CancellationException;

final class SaveActivityCallback implements ResultCallback2 {
    final SaveActivityController controller;
    private SaveActivity activity;

    SaveActivityCallback(SaveActivityController controller, SaveActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onError2(Exception ex) {
        // Once the activity is finishing, e.g. after the cancel listener closed it, the error is
        // ignored so no dialog opens on a closing screen.
        if (!this.controller.activity.isFinishing()) {
            this.controller.progressDialog.dismiss();
            if (ex instanceof CancellationException) {
                this.controller.activity.finish();
                return;
            }
            AppLog.logException("Error saving.", ex);
            String errorTitle = this.controller.activity.getString(R.string.error_save_could_not_save);
            // Skip is offered only when another source follows: with 3 sources it shows at counts
            // 0 and 1 but not at 2, the last.
            boolean showSkip = SaveActivity.getCount(this.controller.activity) < SaveActivity.getSourceUris(this.controller.activity).length - 1;
            ErrorDialogs.showErrorDialog(this.controller.activity, ex, errorTitle, showSkip, new SaveErrorListener(this));
        }
    }

    @Override
    public final void onSuccess(Object result) {
        Uri savedFileUri = (Uri) result;
        this.controller.progressDialog.dismiss();
        // The load task stores the source size as the job id, so a size of zero skips the history
        // update.
        if (SaveActivity.getJobId(this.controller.activity) != 0) {
            ((MxApplication) this.controller.activity.getApplication()).getHistory().updateSize(savedFileUri, SaveActivity.getJobId(this.controller.activity));
        }
        // Each new file starts without overwrite consent; a replace confirmation covers only the
        // file it was given for.
        this.controller.replaceConfirmed = false;
        SaveActivity.incrementCount(this.controller.activity);
        // count is the index of the next source: with 2 sources, the first success makes it 1 and
        // starts source[1], the second makes it 2 and finishes.
        if (SaveActivity.getCount(this.controller.activity) < SaveActivity.getSourceUris(this.controller.activity).length) {
            this.controller.startSave(SaveActivity.getSourceUris(this.controller.activity)[SaveActivity.getCount(this.controller.activity)], this.controller.replaceConfirmed);
            return;
        }
        this.controller.activity.setResult(-1);
        this.controller.activity.finish();
    }
}
