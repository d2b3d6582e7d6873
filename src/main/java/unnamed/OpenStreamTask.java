/*
 * Second background step of a save: it opens the source content as a stream off the main thread,
 * then on completion starts the engine's file creation with that stream and the size found
 * earlier. A missing source is returned as the exception object rather than thrown, so
 * onPostExecute can route it to the controller's error callback.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.qo.android.R;
import com.lormelio.mx.SaveFileAsActivity;
import com.lormelio.mx.engine.FileInfo;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class OpenStreamTask extends AsyncTask<Void, Void, Object> {
	final SaveSizeQueryTask owner;
	private Long fileSize;

	OpenStreamTask(SaveSizeQueryTask owner, Long fileSize) {
		this.owner = owner;
		this.fileSize = fileSize;
	}
	private Object openStream() {
		try {
			return owner.controller.activity.getContentResolver().openInputStream(
					SaveFileAsActivity.getSourceUri(owner.controller.activity));
		} catch (FileNotFoundException fnfe) {
			return fnfe;
		}
	}
	@Override
	protected final Object doInBackground() {
		return openStream();
	}
	@Override
	protected final void onPostExecute(Object obj) {
		InputStream stream;
		if (obj instanceof FileNotFoundException) {
			owner.controller.callback.onError2((FileNotFoundException) obj);
			return;
		} else {
			stream = (InputStream) obj;
		}

		// The conversion flag is false when the intent lacks it.
		Boolean convertToGDrive = owner.controller.activity.getIntent().getBooleanExtra(
				"com.lormelio.android.convertToGDrive", false);
		// Progress goes to the controller's shared progress dialog, and the outcome to its
		// callback through onSuccess or onError2.
		CancellableTask task = SaveFileAsActivity.getEngine(owner.controller.activity).createFile(
				SaveFileAsActivity.getDestinationUri(owner.controller.activity),
				new FileInfo(owner.controller.fileName, SaveFileAsActivity
						.getMimeType(owner.controller.activity), null, fileSize, convertToGDrive),
				stream,
				owner.controller.overwrite,
				new TransferProgressListener(owner.controller.activity, owner.controller.dialog,
						R.string.dlg_saving_file_format, R.string.progress_format,
						R.string.error_save_could_not_save, null), owner.controller.callback);
		// Set once the task exists, so cancelling the dialog stops this task and finishes the
		// activity.
		owner.controller.dialog.setOnCancelListener(new CancelCopyListener(this, task));
	}
}
