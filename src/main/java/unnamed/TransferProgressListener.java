/*
 * Drives a progress dialog from file transfer events. onProgress sets the total and picks a bit
 * shift that fits byte counts into the dialog's int range; onFileProgress and onFileByteProgress
 * then update the title, message and bars using that shift and the formats loaded at construction.
 * Recoverable errors go to the supplied handler or, without one, to an error dialog whose buttons
 * act on the error. onProgress should come before per-file updates, since totalBytes and
 * scaleShift start at zero.
 */
package unnamed;

import android.app.Activity;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.RecoverableError;

public final class TransferProgressListener
implements FileOperationListener {
	private RecoverableErrorHandler errorHandler;
	private final Activity activity;
	private boolean indeterminate;

	/**
	 * A true flag puts the dialog into indeterminate mode and hides the message; false shows the
	 * message.
	 */
	@Override
	public final void onCompleted(boolean success) {
		indeterminate = success;
		progressDialog.setIndeterminate2(this.indeterminate);
		progressDialog.setMessageVisible(!this.indeterminate);
	}

	/**
	 * Without a finish message id, finishedFormat is null, so indeterminate updates fall back to
	 * the progress format.
	 */
	public TransferProgressListener(final Activity activity, ProgressBarDialog progressDialog, int titleId, int messageId, int errorTitleId, RecoverableErrorHandler errorHandler) {
		this.progressDialog = progressDialog;
		this.activity = activity;
		this.titleFormat = this.activity.getString(titleId);
		this.progressFormat = this.activity.getString(messageId);
		this.finishedFormat = null;
		this.errorTitleId = errorTitleId;
		this.errorHandler = errorHandler;
	}

	@Override
	public final void onRecoverableError(RecoverableError recoverable) {
		// Nothing is shown once the activity is finishing.
		if (activity.isFinishing()) return;
		if (errorHandler != null) {
			errorHandler.onRecoverableError(recoverable);
		} else {
			String title = activity.getString(errorTitleId);
			ErrorDialogs.showErrorDialog(activity, recoverable.cause, title, true, new RecoverableErrorActions(this, recoverable));
		}
	}

	@Override
	public final void onFileProgress(String fileName, long bytesDone) {
		// The title is reformatted only when a new, non-null file name arrives.
		if (fileName != null && !fileName.equals(this.currentName)) {
			this.progressDialog.setTitle(String.format(this.titleFormat, fileName));
			this.currentName = fileName;
		}
		// In indeterminate mode the finish format shows only the size done; without it the
		// progress format shows done and total, with the total's text computed on first use and
		// reused after that. Otherwise both sizes are formatted afresh.
		this.progressDialog.setProgressMessage(this.indeterminate ?
				this.finishedFormat != null ?
						String.format(this.finishedFormat, MxFile.formatSize(bytesDone, this.activity.getResources()))
						: String.format(this.progressFormat, MxFile.formatSize(bytesDone, this.activity.getResources()),
								this.cachedTotal != null ? this.cachedTotal : (Object) (this.cachedTotal = MxFile.formatSize(this.totalBytes, this.activity.getResources())))
								: String.format(this.progressFormat, MxFile.formatSize(bytesDone, this.activity.getResources()), MxFile.formatSize(this.totalBytes, this.activity.getResources())));
		// Byte counts are scaled down so that they fit in an int.
		this.progressDialog.setProgress2(this.scaled(bytesDone));
	}

	@Override
	public final void onFileByteProgress(String fileName, long bytesDone, long bytesToDo) {
		this.onFileProgress(fileName, bytesDone);
		// The secondary bar shows bytesToDo on the same scale as the main bar.
		this.progressDialog.setSecondaryProgress2(this.scaled(bytesToDo));
	}

	@Override
	public final void onProgress(long amount) {
		// A total of zero or less switches the dialog to indeterminate mode and hides the message.
		this.indeterminate = amount <= 0;
		this.progressDialog.setIndeterminate2(this.indeterminate);
		if (this.indeterminate) {
			this.progressDialog.setMessageVisible(false);
		} else {
			this.totalBytes = amount;
			this.scaleShift = 0;
			// Example: a total of 5,000,000,000 bytes needs shift 2, since 5,000,000,000 >> 1 is
			// 2,500,000,000, still above Integer.MAX_VALUE, while >> 2 gives 1,250,000,000; the
			// bar's max becomes 1,250,000,000.
			while ((amount >> this.scaleShift) > Integer.MAX_VALUE) {
				this.scaleShift++;
			}
			this.progressDialog.setMaxProgress(this.scaled(amount));
			this.progressDialog.setMessageVisible(true);
		}
	}

	public TransferProgressListener(final Activity activity, ProgressBarDialog progressDialog, int titleId, int messageId, int errorTitleId, int finishMessageId, RecoverableErrorHandler errorHandler) {
		this.progressDialog = progressDialog;
		this.activity = activity;
		this.titleFormat = this.activity.getString(titleId);
		this.progressFormat = this.activity.getString(messageId);
		this.finishedFormat = this.activity.getString(finishMessageId);
		this.errorTitleId = errorTitleId;
		this.errorHandler = errorHandler;
	}

	private final int errorTitleId;
	private final ProgressBarDialog progressDialog;
	private final String progressFormat;
	private final String titleFormat;
	private final String finishedFormat;
	/** File name last shown in the dialog title. */
	private String currentName;
	/**
	 * Formatted text of the total size, filled in once on first need.
	 */
	private String cachedTotal;
	private long totalBytes;
	/**
	 * Right shift applied to every byte count sent to the dialog's bars.
	 */
	private int scaleShift;

	private int scaled(long value) {
		// A value still above the int range after shifting is clamped to Integer.MAX_VALUE.
		long v = value >> this.scaleShift;
		return v > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) v;
	}
}
