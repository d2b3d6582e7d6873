/*
 * On cancellation of its dialog, it requests that the held task stop and then finishes the
 * activity found through the owning task's controller.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelFinishListenerB implements DialogInterface.OnCancelListener {
	private SaveFileStreamTask owner;
	private CancellableTask task;

	CancelFinishListenerB(SaveFileStreamTask owner, CancellableTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.requestCancel();
		owner.task.controller.activity.finish();
	}
}
