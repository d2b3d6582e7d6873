package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a document's background work, handed to its executor, one task after another on a worker
 * thread. Saving waits for it to end.
 */
public final class TaskQueue {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Takes no further tasks; the queued ones still run. */
    public final void shutdown() {
        executor.shutdown();
    }
}
