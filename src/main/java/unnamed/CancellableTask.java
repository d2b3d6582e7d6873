/*
 * Lets a caller ask a running background task to stop and report cancellation.
 */
package unnamed;

public interface CancellableTask {
    void requestCancel();
}
