/*
 * Receives the outcome of file creation for a save-as run. On error it dismisses progress and then
 * finishes, retries with overwrite, shows a file-in-use message, or shows a general error dialog
 * whose buttons go through SaveDialogCallback. On success it builds the result intent with the
 * name, cookie and size and works out a mime type. It then records the file in recent history,
 * copies the source into the file cache for non-local destinations, and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.qo.android.R;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.SaveFileAsActivity;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CancellationException;

final class SaveResultCallback implements ResultCallback2 {
	final SaveAsController controller;
	private SaveFileAsActivity activity;

	SaveResultCallback(SaveAsController controller, SaveFileAsActivity activity) {
		this.controller = controller;
		this.activity = activity;
	}

	@Override
	public final void onError2(Exception exception) {
		// Nothing is shown once the activity is already finishing.
		if (controller.activity.isFinishing()) {
			return;
		}
		controller.dialog.dismiss();
		// A cancelled transfer ends the activity quietly, without an error dialog.
		if (exception instanceof CancellationException) {
			controller.activity.finish();
			return;
		}
		AppLog.logException("Error saving.", exception);
		// Special handling applies only when isDriveEnabled holds and the name clashes; a null
		// existing or original URI falls through to the general dialog.
		if (DeviceUtils.isDriveEnabled() && exception instanceof FileAlreadyExistsException) {
			Uri alreadyExistsUri = ((FileAlreadyExistsException) exception).getFileUri();
			if (alreadyExistsUri == null
					|| SaveFileAsActivity.getOriginalUri(controller.activity) == null) {}
			else if (IoUtils.isSameDocument(SaveFileAsActivity.getOriginalUri(controller.activity),
					alreadyExistsUri)) {

				// allow overwriting if the original and the destination uri
				// are the same.
				controller.overwrite = true;
				controller.saveAs(controller.fileName);
				return;
			} else if (FileManagerActivity.isDocumentOpen(controller.activity, alreadyExistsUri)) {
				String errorTitle = controller.activity
						.getString(ResourceIds
								.stringId("dlg_title_error_can_not_copy_folders_on_gdrive"));
				String errorDialog = controller.activity
						.getString(ResourceIds.stringId("file_in_use_format"), controller.fileName);
				SaveFileAsActivity.setDialog(controller.activity, ErrorDialogs.createMessageDialog(
						controller.activity, errorTitle, errorDialog,
						new SaveFinishOnDismissListener(this)));
				return;
			}
		}
		// The general dialog is stored on the activity; its button actions come from
		// SaveDialogCallback.
		AppLog.logVerbose("TESTPOINT: replace dialog is shown");
		String errorMessage = controller.activity.getString(R.string.error_save_could_not_save);
		SaveFileAsActivity.setDialog(
				controller.activity,
				ErrorDialogs.showErrorDialog(controller.activity, exception, errorMessage, false,
						new SaveDialogCallback(this)));
		// For an invalid-character error the negative button shows the platform OK text; pressing
		// it still runs onNegative.
		if (exception instanceof InvalidFileNameCharacterException) {
			((AlertDialog) SaveFileAsActivity.getDialog(controller.activity))
					.getButton(DialogInterface.BUTTON_NEGATIVE).setText(android.R.string.ok);
		}
		SaveFileAsActivity.getDialog(controller.activity).setOnDismissListener(
				new DismissClearDialogListener(this));

	}

	@Override
	public final void onSuccess(Object obj) {
		Uri destinationUri = (Uri) obj;
		controller.dialog.dismiss();

		AppLog.logVerbose("TESTPOINT: File is written to sd card");

		Intent intent = new Intent();
		// The savedSize extra carries the job id, which SaveSizeQueryTask set to the source size.
		intent.putExtra("com.lormelio.mx.saveAsName", controller.fileName);
		intent.putExtra("com.lormelio.mx.cookie",
				SaveFileAsActivity.getCookie(controller.activity));
		intent.putExtra("com.lormelio.mx.savedSize",
				SaveFileAsActivity.getJobId(controller.activity));
		controller.activity.setResult(Activity.RESULT_OK, intent);

		String mimeType = "";

		// For destinations that isGDocsUri accepts, the type comes from the file name's extension:
		// .doc and .docx map to the Word type, .xls and .xlsx to the Excel type, and anything else
		// leaves it empty.
		if (SaveFileAsActivity.isGDocsUri(SaveFileAsActivity.getDestinationUri(controller.activity))) {
			String newExtension = UriUtils.getExtension(SaveFileAsActivity
					.getFileName(controller.activity));
			List<String> excelList = Arrays.asList(".xlsx", ".xls");
			List<String> wordList = Arrays.asList(".docx", ".doc");
			if (wordList.contains(newExtension)) {
				mimeType = "application/vnd.ms-word";
			}

			if (excelList.contains(newExtension)) {
				mimeType = "application/vnd.ms-excel";
			}
		} else {
			// Otherwise the content resolver is asked for the source's type, with its last path
			// segment as the name.
			mimeType = IoUtils.getMimeType(controller.activity.getContentResolver(), SaveFileAsActivity
					.getSourceUri(controller.activity), SaveFileAsActivity
					.getSourceUri(controller.activity).getLastPathSegment());
		}

		// An empty result falls back to a lookup by file name.
		if (mimeType.equals("")) {
			mimeType = FileTypes.mimeTypeOfFileName(SaveFileAsActivity
					.getFileName(controller.activity));
		}

		Uri fileUri = destinationUri;
		// A non-content destination is wrapped in a content URI for the result, while history
		// keeps the raw URI; a content destination stays in the result and history gets its
		// unwrapped form.
		if (!LormeLioUris.isContentUri(fileUri)) {
			destinationUri = LormeLioUris.buildContentUri(destinationUri, controller.fileName,
					mimeType);
		} else {
			fileUri = LormeLioUris.unwrapUriSafely(fileUri);
		}

		intent.setDataAndType(destinationUri, mimeType);

		MxFile file = new MxFile(SaveFileAsActivity.getFileName(controller.activity), mimeType,
				fileUri, SaveFileAsActivity.getDestinationUri(controller.activity), new Date(),
				new Date(), SaveFileAsActivity.getJobId(controller.activity), "");

		((MxApplication) controller.activity.getApplication()).getHistory().addRecentFile(file);

		// The cache step is skipped when no file cache is available.
		FileCache cache = MxApplication.getFileCache(controller.activity);
		if (cache != null) {
			InputStream stream = null;
			try {
				stream = controller.activity.getContentResolver().openInputStream(
						SaveFileAsActivity.getSourceUri(controller.activity));
			} catch (FileNotFoundException fnfe) {
				AppLog.logException("Error: ", fnfe);
			}

			// Only files outside the local file system are copied into the cache; each failure is
			// logged and the save still finishes.
			if (!LocalFileSystem.isFileUri(file.getUri())) {
				try {
					if (false) {
						throw (com.lormelio.mx.exceptions.FileNotFoundException) null;
					}
					cache.store(file, stream, null);
				} catch (NoDiskSpaceException e) {
					AppLog.logException("Error: ", e);
				} catch (FileCreationException e) {
					AppLog.logException("Error: ", e);
				} catch (com.lormelio.mx.exceptions.FileNotFoundException e) {
					AppLog.logException("Error: ", e);
				}
			}
			// The stream is closed here whether or not it was stored.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					AppLog.logException("Error: ", e);
				}
			}
		}

		// Reached on every success path, after the result has been set.
		controller.activity.finish();
	}
}
