package com.qo.android;

import android.os.Handler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AsyncMessageHandler;
import unnamed.AsyncTaskCallable;
import unnamed.AsyncTaskFuture;

/**
 * The app's own background task: {@link #doInBackground()} runs on a pooled worker thread, and its
 * result is handed to {@link #onPostExecute(Object)} on the main (UI)
 * thread through {@link AsyncMessageHandler}. The worker ({@link AsyncTaskCallable}) and the future
 * ({@link AsyncTaskFuture}) post the outcome; a cancelled task gets {@link #onCancelled()} instead.
 *
 * @param <Params> the type of the parameters passed to {@link #execute(Object[])}
 * @param <Progress> the type of progress units
 * @param <Result> the type of the background result
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + count.getAndIncrement());
        }
    };

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(10), THREAD_FACTORY);

    private static final Handler HANDLER = new AsyncMessageHandler((byte) 0);

    /** The lifecycle of a task: each task can be executed only once. */
    private enum Status {
        PENDING, RUNNING, FINISHED
    }

    private final AsyncTaskCallable worker;
    private final AsyncTaskFuture future;
    private volatile Status status = Status.PENDING;

    public AsyncTask() {
        worker = new AsyncTaskCallable(this);
        future = new AsyncTaskFuture(this, worker);
    }

    /** Does the task's work on a worker thread; the parameters given to execute are in the worker. */
    protected abstract Result doInBackground();

    /** Runs on the calling (UI) thread in {@link #execute(Object[])}, before the background work starts. */
    protected void onPreExecute() {
    }

    /** Runs on the UI thread with the result of {@link #doInBackground()}, unless the task was cancelled. */
    protected void onPostExecute(Result result) {
    }

    /** Runs on the UI thread with the values of a progress message posted to the handler. */
    public void onProgressUpdate(Object... values) {
    }

    /** Runs on the UI thread when the task was cancelled before it could deliver its result. */
    public void onCancelled() {
    }

    /**
     * Starts the task on the pool with the given parameters and returns it, so that the caller can
     * wait for the result with {@link #get()}.
     *
     * @throws IllegalStateException if the task is running or has already run
     */
    @SuppressWarnings("unchecked")
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        if (status != Status.PENDING) {
            if (status == Status.RUNNING) {
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            }
            throw new IllegalStateException("Cannot execute task: the task has already been executed "
                    + "(a task can be executed only once)");
        }
        status = Status.RUNNING;
        onPreExecute();
        worker.params = params;
        EXECUTOR.execute(future);
        return this;
    }

    /** Waits for the background work to finish and returns its result. */
    @SuppressWarnings("unchecked")
    public final Result get() throws InterruptedException, ExecutionException {
        return (Result) future.get();
    }

    /**
     * Cancels the task, interrupting its worker thread if it is running. A cancelled task gets
     * {@link #onCancelled()} instead of {@link #onPostExecute(Object)}.
     *
     * @return false if the task could not be cancelled, typically because it has already finished
     */
    public final boolean cancel() {
        return future.cancel(true);
    }

    /** The handler that delivers results and cancellations on the UI thread. */
    public static Handler getHandler() {
        return HANDLER;
    }

    /** Runs the task's background work; called by its worker on the pool thread. */
    public static Object runInBackground(AsyncTask task) {
        return task.doInBackground();
    }

    /** Delivers the result of a completed task on the UI thread and marks the task finished. */
    @SuppressWarnings("unchecked")
    public static void finish(AsyncTask task, Object result) {
        task.onPostExecute(result);
        task.status = Status.FINISHED;
    }
}
