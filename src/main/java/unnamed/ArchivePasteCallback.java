/*
 * Receives the outcome of the archive paste and closes the progress dialog first in every case.
 * Success finishes the activity with RESULT_OK, and cancellation finishes it with RESULT_CANCELED.
 * An existing target file shows a message, and any other error is logged and shown, leaving the
 * activity open.
 */
package unnamed;

import android.app.Activity;

import com.lormelio.mx.CreateArchiveActivity;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;

import java.util.concurrent.CancellationException;

public final class ArchivePasteCallback implements ResultCallback2 {
	private CreateArchiveActivity activity;
	private ProgressBarDialog dialog;

	public ArchivePasteCallback(CreateArchiveActivity createArchiveActivity, ProgressBarDialog progressBarDialog) {
		this.activity = createArchiveActivity;
		this.dialog = progressBarDialog;
	}

	@Override
	public final void onError2(Exception exception) {
		dialog.dismiss();
		if (exception instanceof CancellationException) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		} else if (exception instanceof FileAlreadyExistsException) {
			CreateArchiveActivity.showFileExistsMessage(activity, ErrorDialogs.getErrorMessage(activity, exception, ""));
		} else {
			AppLog.logException("Error pasting", exception);
			CreateArchiveActivity.showError(activity, exception);
		}
	}

	@Override
	public final void onSuccess(Object object) {
		dialog.dismiss();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
