/*
 * Adapts a BackgroundTask to Runnable: run calls execute on whichever thread runs it.
 */
package unnamed;

final class TaskRunnable implements Runnable {
	private BaseSaveTask session;
	private BackgroundTask task;

	TaskRunnable(BaseSaveTask session, BackgroundTask saveFileRunnable) {
		this.session = session;
		this.task = saveFileRunnable;
	}

	@Override
	public final void run() {
		task.execute();
	}
}
