package unnamed;

/**
 * Callback run on the reloader thread when its queue is empty after work.
 */
public interface QueueIdleListener {
    public abstract void onQueueIdle();
}
