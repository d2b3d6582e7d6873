/*
 * Holds either a callable's result or the exception it threw; CallableAsyncTask fills it.
 */
package unnamed;

final class TaskResult<Result> {
    TaskResult() {
    }

    public Result result;
    public Exception error;

}
