/*
 * First background step of a save: the constructor records the chosen name, fills a missing mime
 * type from the source, prepares the shared progress dialog and shows a spinner, and the
 * background step reads the source size. On completion the spinner gives way to the progress
 * dialog, the size is stored as the job id, and OpenStreamTask is started with it.
 */
package unnamed;

import android.app.ProgressDialog;

import com.qo.android.AsyncTask;
import com.qo.android.R;
import com.lormelio.mx.SaveFileAsActivity;

final class SaveSizeQueryTask extends AsyncTask {
	final SaveAsController controller;
	private ProgressDialog progressDialog;

	SaveSizeQueryTask(SaveAsController controller, String fileName) {
		this.controller = controller;
		controller.fileName = fileName;

		if (SaveFileAsActivity.getMimeType(controller.activity) == null
				|| SaveFileAsActivity.getMimeType(controller.activity).length() == 0) {
			SaveFileAsActivity.setMimeType(controller.activity, IoUtils.getMimeType(controller.activity
					.getContentResolver(), SaveFileAsActivity.getSourceUri(controller.activity),
					SaveFileAsActivity.getSourceUri(controller.activity).getLastPathSegment()));
		}

		String title;
		int dlg_saving_file_format = R.string.dlg_saving_file_format;
		title = controller.activity.getString(dlg_saving_file_format, controller.fileName);
		controller.dialog = new ProgressBarDialog(controller.activity);
		controller.dialog.setTitle(title);
		// Indeterminate and not cancellable by the user while the size is read.
		progressDialog = ProgressDialog.show(controller.activity, null, controller.activity
				.getString(R.string.progress_message_save_getting_file_info), true, false);
	}

	@Override
	protected final Object doInBackground() {
		return IoUtils.getFileSize(controller.activity.getContentResolver(), SaveFileAsActivity
				.getSourceUri(controller.activity));
	}



	@Override
	protected final void onPostExecute(Object obj) {
		Long fileSize = (Long) obj;
		// The spinner must close before the progress dialog appears, since both would otherwise
		// overlap on the activity.
		progressDialog.dismiss();
		controller.dialog.show();
		SaveFileAsActivity.setJobId(controller.activity, fileSize);
		new OpenStreamTask(this, fileSize).execute(new Void[0]);
	}
}
