/*
 * Shows a dialog with the string resource whose id is in message.arg1, built on the save session's
 * context.
 */
package unnamed;

import android.os.Message;

final class SaveErrorRunnable implements Runnable {
	private SaveFileTask task;
	private Message message;

	SaveErrorRunnable(SaveFileTask task, Message message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public final void run() {
		Dialogs.create(task.session.context, task.session.context.getString(message.arg1)).show();
	}
}
