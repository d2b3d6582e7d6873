/*
 * Runs an AsyncTask's background work on a worker thread: call drops the thread to background
 * priority, then returns AsyncTask.runInBackground's result.
 */
package unnamed;

import com.qo.android.AsyncTask;

/**
 * Callable that wraps {@link AsyncTask}
 * value.
 *
 */
public final class AsyncTaskCallable extends ParamsCallable {

    private AsyncTask task;

    public AsyncTaskCallable(AsyncTask task) {
        super((byte) 0);
        this.task = task;
    }

    @Override
    public final Object call() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return AsyncTask.runInBackground(task);
    }
}
