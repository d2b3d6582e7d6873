/*
 * A future for an AsyncTask's background computation. When it completes, done() turns the outcome
 * into a message for AsyncTask's handler: what 1 carries the result, and what 3 signals
 * cancellation.
 */
package unnamed;

import com.qo.android.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class AsyncTaskFuture extends FutureTask {

    private AsyncTask owner;

    @SuppressWarnings({"unchecked"})
    public AsyncTaskFuture(AsyncTask asyncTask, Callable callable) {
        super(callable);
        owner = asyncTask;
    }

    @Override
    protected final void done() {
        Object result = null;
        try {
            // get() returns at once because done() runs after completion. An ExecutionException is
            // rethrown unchecked, with the background failure as its cause.
            result = get();
        } catch (InterruptedException e) {
            // an interrupted wait posts a null result
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            AsyncTask.getHandler().obtainMessage(3,
                    new AsyncResult<Object>(owner, (Object[]) null)).sendToTarget();
            // Returning here skips the result message, so a cancelled task only gets onCancelled.
            return;
        } catch (Throwable t) {
            throw new RuntimeException("An error occured while executing doInBackground()", t);
        }

        AsyncTask.getHandler().obtainMessage(1,
                new AsyncResult<Object>(owner, result)).sendToTarget();
    }
}
