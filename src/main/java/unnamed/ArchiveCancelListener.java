/*
 * When the dialog is cancelled, asks the running archive task to stop through requestCancel; the
 * dialog and activity are left as they are.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.CreateArchiveActivity;

public final class ArchiveCancelListener implements DialogInterface.OnCancelListener {
	private CreateArchiveActivity activity;
	private CancellableTask task;
	public ArchiveCancelListener(CreateArchiveActivity createArchiveActivity, CancellableTask cancellableTask) {
		this.activity = createArchiveActivity;
		this.task = cancellableTask;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		task.requestCancel();
	}
}
