package unnamed;

import com.qo.android.AsyncTask;

/**
 * Container for asynchronous task and its results.
 *
 * @param <Data> the type of the data
 */
public final class AsyncResult<Data> {
    final AsyncTask task;
    final Data[] results;

    /**
     * Varargs: one result is stored as a one-element array.
     */
    AsyncResult(AsyncTask task, Data... results) {
        this.task = task;
        this.results = results;
    }
}
