/*
 * Writes the document to a temporary file and hands it to a screen that saves it. execute posts
 * message 99 to the session handler, checks that external storage exists with at least 50000 bytes
 * free, lets the session's prepareFile write the file, then records its size and closes the
 * progress dialog. Unless the session was cancelled it starts a save-as picker or SaveFileActivity
 * with the file's URI; any exception deletes the file and reports a string id as message 35.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.os.StatFs;
import android.text.TextUtils;

import com.qo.android.quickcommon.PdfActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.poi.util.exceptions.NoSDCardException;
import org.apache.poi.util.exceptions.StorageException;

final class SaveFileTask extends BackgroundTask {
	/**
	 * Package-visible so SaveErrorRunnable can reach the session's context.
	 */
	final BaseSaveTask session;
	private boolean saveAs;
	private boolean canWrite;

	SaveFileTask(BaseSaveTask session, String fileType, boolean saveAs, boolean canWrite) {
		super(fileType);
		this.session = session;
		this.saveAs = saveAs;
		this.canWrite = canWrite;
	}

	@Override
	public final void execute() {
		final Message saveInProgressMessage = new Message();
		saveInProgressMessage.what = 99;
		if (session.handler != null) {
			session.handler.sendMessage(saveInProgressMessage);
		}

		// Temporary files go in a tmp_save folder under the session directory; mkdir creates only
		// that last level.
		String sessionTmpPath = TempStorage.getSessionDirectory();
		final File sessionTmpDir = new File(sessionTmpPath, "tmp_save");
		if (!sessionTmpDir.exists()) {
			sessionTmpDir.mkdir();
		}

		File temporaryFile = new File(sessionTmpDir, UriUtils.getSafeFileName(session.title));
		try {
			StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

			// The cast comes before multiplying so large cards don't overflow int: 1,000,000 free
			// blocks of 4096 bytes give 4,096,000,000 bytes.
			long extFreeSize = (long)stats.getAvailableBlocks() * stats.getBlockSize();
			long extSize = stats.getBlockCount();

			if (extSize <= 0) {
				throw new NoSDCardException("No SDCard.");
			} else if (extFreeSize < 50000L) {
				AppLog.logErrorMessage("ERROR by save");
				throw new StorageException("extFreeSize " + extFreeSize + " is less than " + 50000L);
			}

			// prepareFile may return a different file, so its result replaces temporaryFile and
			// the catch block deletes the file actually written.
			temporaryFile = session.prepareFile(temporaryFile);
			// An empty result counts as a storage failure and is reported as not enough memory.
			if (temporaryFile.length() == 0L) {
				throw new StorageException("Temp file is empty.");
			}

			session.fileSize = temporaryFile.length();
			session.progressDialog.dismiss();

			// CancelListener sets running when the dialog is cancelled; then no save screen is
			// started and the temporary file is left in place.
			if (!session.running) {
				String source = Uri.fromFile(temporaryFile).toString();
				String destUri = session.fileUri.toString();
				String destName = session.title;

				if (!saveAs) {
					// For a plain save, a non-empty saveToUri extra replaces the destination; when
					// the original URI names an archive entry (it contains pathToArchive and
					// pathInArchive), the name also becomes the replacement's last path segment.
					Parcelable alternateDest = session.context.getIntent().getParcelableExtra("com.lormelio.mx.saveToUri");
					if (alternateDest != null && !alternateDest.toString().equals("")) {
						destUri = alternateDest.toString();
						if (session.fileUri.toString().contains("pathToArchive") && session.fileUri.toString().contains("pathInArchive")) {
							destName = ((Uri)alternateDest).getLastPathSegment();
						}
					}
				}

				if (saveAs) {
					Intent intent;
					// Tablets open the tablet file manager in save-as mode; other devices use the
					// SAVE_FILE_AS action on the phone file list.
					if (DeviceUtils.isTablet(session.context.getResources())) {
						intent = new Intent();
						intent.setClassName(session.context, "com.lormelio.mx.tablet.FileManagerActivity");
						intent.putExtra("tablet_save_as_mode", 1);
					} else {
						intent = new Intent("com.lormelio.action.SAVE_FILE_AS");
						intent.setClassName(session.context, "com.lormelio.mx.FileSystemListActivity");
					}
					intent.putExtras(IoUtils.createFilePickerArgs(session.context, session.documentInfo));
					intent.putExtra("com.lormelio.android.SourceUri", source);
					String fileName = Uri.parse(source).getLastPathSegment();
					// A PdfActivity intent without a type gets application/pdf, so the extension
					// check and the DestinationMimeType extra both see a type.
					if (session.context instanceof PdfActivity && session.context.getIntent().getType() == null) {
						session.context.getIntent().setType("application/pdf");
					}
					String mimeType = session.context.getIntent().getType();
					String extension = UriUtils.getExtension(fileName);
					// Replace a missing or mismatching known extension with the document's own one.
					if (TextUtils.isEmpty(extension.replace(".", ""))) {
						// Reached when the extension is empty or only dots: a trailing dot is
						// dropped, then the default extension is appended.
						if (fileName.endsWith(".")) {
							fileName = fileName.substring(0, fileName.length() - 1);
						}
						fileName = fileName + session.defaultExtension;
					} else if (!FileTypes.matchesExtension(mimeType, extension) && Arrays.asList(new String[]{".docx", ".doc", ".xlsx", ".xls",
							".ppt", ".pdf"}).contains(extension)) {
						// A listed office or PDF extension that doesn't match the mime type is
						// swapped: with extension ".xls", "budget.xls" becomes "budget" followed
						// by the default extension.
						fileName = fileName.substring(0, fileName.length() - extension.length()) + session.defaultExtension;
					}
					intent.putExtra("com.lormelio.android.OriginalFileName", fileName);
					intent.putExtra("com.lormelio.android.OriginalFileUri", destUri);
					intent.putExtra("com.lormelio.android.DestinationMimeType", session.context.getIntent().getType());
					intent.putExtra("com.lormelio.android.DestinationFileSize", session.fileSize);
					intent.putExtra("com.lormelio.mx.cookie", session.cookie);
					intent.putExtra("com.lormelio.android.convertToGDrive",
							session.context.getIntent().getBooleanExtra("com.lormelio.android.convertToGDrive", false));
					session.context.startActivityForResult(intent, 6);
				} else {
					Intent intent = new Intent();
					intent.setClassName(session.context.getPackageName(), "com.lormelio.mx.SaveFileActivity");
					intent.putExtra("com.lormelio.android.DestinationUri", destUri);
					intent.putExtra("com.lormelio.android.DestinationName", destName);
					intent.putExtra("com.lormelio.android.DestinationMimeType", session.context.getIntent().getType());
					intent.putExtra("com.lormelio.android.DestinationFileSize", session.fileSize);
					intent.putExtra("com.lormelio.mx.cookie", session.cookie);
					intent.putExtra("com.lormelio.android.SourceUri", source);
					intent.putExtra("tablet_save_mode", 1);
					intent.putExtra("canWrite", canWrite);
					intent.putExtra("com.lormelio.android.convertToGDrive",
							session.context.getIntent().getBooleanExtra("com.lormelio.android.convertToGDrive", false));
					session.context.startActivityForResult(intent, 5);
				}
			}

		} catch (Exception e) {
			AppLog.logThrowable(e);

			AppLog.logVerbose("TESTPOINT: unable to save file");
			if (session.progressDialog != null) {
				session.progressDialog.dismiss();
			}
			// Deletes the planned temporary path, or prepareFile's returned file if that step
			// succeeded.
			if (temporaryFile != null) {
				temporaryFile.delete();
			}

			final Message message = new Message();
			message.what = 35;
			// StorageException and IOException, which cover the low-space and empty-file cases,
			// map to save_not_enough_memory; of the rest, NoSDCardException gives
			// sdcard_not_available and anything else gives file_wasnt_saved.
			if (!(e instanceof StorageException) && !(e instanceof IOException)) {
				if (e instanceof NoSDCardException) {
					message.arg1 = ResourceIds.getStringId("sdcard_not_available");
				} else {
					message.arg1 = ResourceIds.getStringId("file_wasnt_saved");
				}
			} else {
				message.arg1 = ResourceIds.getStringId("save_not_enough_memory");
			}

			// The string id travels in arg1, which SaveErrorRunnable reads when there is no
			// handler.
			if (session.handler != null) {
				session.handler.sendMessage(message);
			} else {
				// Without a handler the error is shown on the UI thread.
				session.context.runOnUiThread(new SaveErrorRunnable(this, message));
			}
		}
	}
}
