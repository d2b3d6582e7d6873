/*
 * Cancel handler for the save progress dialog: it asks the running copy task to stop, then
 * finishes the save-as activity.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelCopyListener implements DialogInterface.OnCancelListener {
	private OpenStreamTask owner;
	private CancellableTask task;

	CancelCopyListener(OpenStreamTask owner, CancellableTask task) {
		this.owner = owner;
		this.task = task;
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		task.requestCancel();
		owner.owner.controller.activity.finish();
	}
}
