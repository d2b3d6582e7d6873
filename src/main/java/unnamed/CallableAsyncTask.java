/*
 * Runs a Callable on an AsyncTask's background thread and reports the outcome to a
 * ResultCallback2. A value goes to onSuccess; a thrown exception, or a CancellationException after
 * requestCancel, goes to onError2. The callback is cleared after its first report, so later
 * completion or cancellation calls do nothing.
 */
package unnamed;

import com.qo.android.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

final class CallableAsyncTask<Result> extends AsyncTask implements CancellableTask {
    public CallableAsyncTask(ResultCallback2<Result> callback2, Callable<Result> callable2) {
        this.callback = callback2;
        this.callable = callable2;
        this.cancelled = false;
    }

    private final Callable<Result> callable;
    private ResultCallback2<Result> callback;
    /**
     * Set by requestCancel and checked in onPostExecute, so a result that arrives after
     * cancellation is reported as a cancellation.
     */
    private boolean cancelled;

    private TaskResult<Result> invokeCallable() {
        // Drops the worker thread to the lowest Java priority, 1, so the job gives way to other
        // work.
        Thread.currentThread().setPriority(1);
        TaskResult<Result> taskResult = new TaskResult<>();
        // Exceptions are caught into the TaskResult instead of propagating, so onPostExecute can
        // route them to onError2.
        try {
            taskResult.result = this.callable.call();
        } catch (Exception e) {
            taskResult.error = e;
        }
        return taskResult;
    }

    @Override
    public final void onCancelled() {
        if (this.callback != null) {
            this.callback.onError2(new CancellationException());
            // Clearing the callback makes the cancellation report happen at most once.
            this.callback = null;
        }
    }

    @Override
    protected final Object doInBackground() {
        return invokeCallable();
    }

    @Override
    protected final void onPostExecute(Object result) {
        TaskResult<Result> taskResult = (TaskResult) result;
        if (this.cancelled) {
            onCancelled();
        } else if (this.callback != null) {
            if (taskResult.error != null) {
                this.callback.onError2(taskResult.error);
            } else {
                this.callback.onSuccess(taskResult.result);
            }
            this.callback = null;
        }
    }

    @Override
    public void requestCancel() {
        this.cancelled = true;
        // The flag is set before cancel(), so if onPostExecute still runs it takes the cancelled
        // path.
        cancel();
    }
}
